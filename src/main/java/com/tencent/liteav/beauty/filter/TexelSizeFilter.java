package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.tencent.liteav.basic.opengl.BaseFilter;

/**
 * Colour filter: moves each pixel away from (strength above 1) or towards (below 1) its grey value.
 */
public class TexelSizeFilter extends BaseFilter {
    private static final String FRAGMENT =
            "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform float strength;\n"
            + "void main() {\n  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  gl_FragColor = vec4(mix(vec3(grey), c.rgb, strength), c.a);\n}\n";

    private int strengthLocation = -1;
    private float strength = 1.0f;

    public TexelSizeFilter() {
        super(null, FRAGMENT);
    }

    @Override
    public boolean onInit() {
        boolean ok = super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgramId(), "strength");
        setStrength(strength);
        return ok;
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }
}
