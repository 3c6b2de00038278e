/*
 * Immutable width-and-height pair with value equality, usable as a map key.
 */
package com.netease.vcloud.video.capture.camera;

import com.gardalix.StringResolver;

/**
 * An immutable data object that represents width and height.
 */
public class Size2 {
    private final int width;
    private final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof Size2) {
            Size2 other = (Size2) obj;
            return this.width == other.width && this.height == other.height;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits and XORs in height. For 640x480: 640<<16 = 41943040, and XOR
        // 480 gives 41943520.
        return height ^ (width >>> 16 | width << 16);
    }

    @Override
    public String toString() {
        // Width and height are joined by a string from StringResolver.
        return width + StringResolver.resolve("") + height;
    }
}
