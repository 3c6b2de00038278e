/*
 * Immutable value holding a video width, height and frame rate, with field-by-field equality and a
 * matching hash so formats can be compared or used as keys.
 */
package com.netease.nrtc.video.control;

import com.gardalix.StringResolver;

public class VideoFormat {
    public final int width;
    public final int height;
    public final int frameRate;

    public VideoFormat(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison means a subclass instance never equals a plain VideoFormat,
        // even with identical fields.
        if (o == null || VideoFormat.class != o.getClass()) {
            return false;
        }
        VideoFormat other = (VideoFormat) o;
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.frameRate != other.frameRate) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31, so 640x480 at 15 fps gives (640*31+480)*31+15
        // = 629935; equal formats always hash alike.
        int result = this.width;
        result = result * 31 + this.height;
        result = result * 31 + this.frameRate;
        return result;
    }

    @Override
    public String toString() {
        return "" + this.width + StringResolver.resolve("") + this.height + StringResolver.resolve("") + this.frameRate;
    }
}
