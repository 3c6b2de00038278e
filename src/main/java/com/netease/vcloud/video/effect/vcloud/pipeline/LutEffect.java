package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * Maps each colour through a 3D lookup table stored as an atlas texture: lutSideN tiles of lutSideN x lutSideN,
 * one per blue level, laid out row by row, sqrt(lutSideN) tiles a row.
 */
class LutEffect extends EffectPass {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D lutTexture;\n"
                    + "uniform float lutSize;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    float perRow = floor(sqrt(lutSize) + 0.5);\n"
                    + "    float blue = color.b * (lutSize - 1.0);\n"
                    + "    float lo = floor(blue);\n"
                    + "    float hi = min(lo + 1.0, lutSize - 1.0);\n"
                    + "    vec2 cell = color.rg * (lutSize - 1.0) + 0.5;\n"
                    + "    float atlas = lutSize * perRow;\n"
                    + "    vec2 p1 = (vec2(mod(lo, perRow), floor(lo / perRow)) * lutSize + cell) / atlas;\n"
                    + "    vec2 p2 = (vec2(mod(hi, perRow), floor(hi / perRow)) * lutSize + cell) / atlas;\n"
                    + "    vec4 mapped = mix(texture2D(lutTexture, p1), texture2D(lutTexture, p2), blue - lo);\n"
                    + "    gl_FragColor = vec4(mapped.rgb, color.a);\n"
                    + "}\n";

    private int lutLocation;
    private int sizeLocation;

    LutEffect() {
        super(FRAGMENT);
    }

    @Override
    void onProgramReady(int program) {
        lutLocation = GLES20.glGetUniformLocation(program, "lutTexture");
        sizeLocation = GLES20.glGetUniformLocation(program, "lutSize");
    }

    VideoEffect.TextureData apply(int texture, int width, int height, int lutTexture, int lutSideN) {
        prepare(width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        GLES20.glUniform1i(lutLocation, 1);
        GLES20.glUniform1f(sizeLocation, lutSideN);
        VideoEffect.TextureData result = render(texture, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return result;
    }
}
