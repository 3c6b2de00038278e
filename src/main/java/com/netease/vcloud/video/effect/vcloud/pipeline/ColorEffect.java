package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;

/** Recolours the frame with one of the preset colour matrices (an unknown index keeps the colours). */
class ColorEffect extends EffectPass {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform mat3 colorMatrix;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    gl_FragColor = vec4(clamp(colorMatrix * color.rgb, 0.0, 1.0), color.a);\n"
                    + "}\n";

    /** Column-major 3x3 matrices: original, grey, sepia. */
    static final float[][] PRESETS = {
            {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f},
            {0.299f, 0.299f, 0.299f, 0.587f, 0.587f, 0.587f, 0.114f, 0.114f, 0.114f},
            {0.393f, 0.349f, 0.272f, 0.769f, 0.686f, 0.534f, 0.189f, 0.168f, 0.131f},
    };

    private int matrixLocation;

    ColorEffect() {
        super(FRAGMENT);
    }

    @Override
    void onProgramReady(int program) {
        matrixLocation = GLES20.glGetUniformLocation(program, "colorMatrix");
    }

    VideoEffect.TextureData apply(int texture, int width, int height, int index) {
        prepare(width, height);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix3fv(matrixLocation, 1, false, PRESETS[index >= 0 && index < PRESETS.length ? index : 0], 0);
        return render(texture, width, height);
    }
}
