/*
 * A GL pass whose program is loaded natively by index 14. It packs smooth, sharpness and skin tone
 * into one four-float uniform. Each setter writes its slot and re-uploads the whole array, while
 * onSizeChanged uploads a texel step derived from the frame size. Uniform locations are looked up
 * in onInit, which initProgram calls only after getting a nonzero program id.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.opengl.BaseFilter;
import com.tencent.liteav.beauty.NativeLoad;

public class SmoothFilter extends BaseFilter {

    private int texelSizeLocation = -1;
    private int paramsLocation = -1;
    // [0] smooth, [1] sharpness, [2] skin tone
    private float[] params = new float[4];

    private String logTag = StringResolver.resolve("");

    public SmoothFilter() {
        super(StringResolver.resolve(""), StringResolver.resolve(""));
    }


    @Override
    public boolean initProgram() {
        programId = NativeLoad.getInstance().nativeLoadGLProgram(14);
        // The filter counts as initialized only with a nonzero program and a successful onInit;
        // onInitialized is called either way.
        if (programId != 0 && onInit())
            initialized = true;
        else
            initialized = false;
        onInitialized();
        return initialized;
    }



    @Override
    public boolean onInit() {
        boolean bRet = super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));

        // Sets the smooth slot to 5.0 at init, before any setter has been called.
        setSmooth(5.0f);

        return bRet;
    }


    public void setSkinTone(float skinTone) {
        params[2] = skinTone;
        uploadParams(params);
    }


    public void updateTexelSize(int width, int height) {
        float[] texelSize = new float[2];
        // The step is two texels in texture coordinates, e.g. a width of 720 gives about 0.00278.
        texelSize[0] = 2.0f / width;
        texelSize[1] = 2.0f / height;
        setFloatVec2(texelSizeLocation, texelSize);
    }

    public void setSharpness(float sharpness) {
        params[1] = sharpness;
        uploadParams(params);
    }


    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        updateTexelSize(width, height);
    }


    public void setSmooth(float smooth) {
        params[0] = smooth;
        uploadParams(params);
    }

    /**
     * All four values are sent together, so any one setter refreshes every slot.
     */
    private void uploadParams(float[] params) {
        setFloatVec4(paramsLocation, params);
    }
}
