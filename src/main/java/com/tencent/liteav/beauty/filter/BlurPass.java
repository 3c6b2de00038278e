/*
 * Blur step for smoothing whose two uniforms hold a horizontal and a vertical texel step, each
 * equal to scale divided by the output width or height.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.gardalix.StringResolver;

//磨皮效果中的模糊滤镜
public class BlurPass extends com.tencent.liteav.basic.opengl.BaseFilter {
    private int texelXLoc;//横向虚化参数的id值
    private int texelYLoc;//纵向虚化参数的id值
    private float scale;

    BlurPass() {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""));
        // Default step of 2 texels; at a width of 180 the horizontal step is 2/180, about 0.011.
        scale = 2.f;
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        // The steps depend on the output size, so they are sent again after each resize.
        setScale(scale);
    }

    @Override
    public boolean b() {
        if (super.b()) {
            // Locations are read only after super.b() succeeds; otherwise b() returns false.
            texelXLoc = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
            texelYLoc = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
            return true;
        }
        return false;
    }

    void setScale(float scale) {
        this.scale = scale;

        a(texelXLoc, this.scale / outputWidth);//横向虚化参数
        a(texelYLoc, this.scale / outputHeight);//纵向虚化参数
    }
}
