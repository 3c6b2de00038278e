package com.tencent.liteav.beauty.filter;

/**
 * The sharpen filter with its sharpness given up front.
 */
public class SharpnessFilter extends TexelSizeAltFilter {

    public SharpnessFilter(float sharpness) {
        setStrength(sharpness);
    }

    public void setSharpness(float sharpness) {
        setStrength(sharpness);
    }
}
