package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.tencent.liteav.basic.opengl.BaseFilter;

/**
 * Sharpen filter: adds the difference to the 4 neighbouring texels, scaled by the strength.
 */
public class TexelSizeAltFilter extends BaseFilter {
    private static final String FRAGMENT =
            "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\nuniform float strength;\n"
            + "void main() {\n  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 sum = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n"
            + "    + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n"
            + "    + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n"
            + "    + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n"
            + "  gl_FragColor = vec4(c.rgb + strength * (4.0 * c.rgb - sum), c.a);\n}\n";

    private int texelSizeLocation = -1;
    private int strengthLocation = -1;
    private float strength;

    public TexelSizeAltFilter() {
        super(null, FRAGMENT);
    }

    @Override
    public boolean onInit() {
        boolean ok = super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgramId(), "texelSize");
        strengthLocation = GLES20.glGetUniformLocation(getProgramId(), "strength");
        setStrength(strength);
        return ok;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        setFloatVec2(texelSizeLocation, new float[]{1.0f / width, 1.0f / height});
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }
}
