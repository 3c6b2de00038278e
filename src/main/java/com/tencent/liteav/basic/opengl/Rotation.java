package com.tencent.liteav.basic.opengl;

/**
 * Rotation of a picture in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
