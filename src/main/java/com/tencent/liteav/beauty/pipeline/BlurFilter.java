/*
 * Blur stage of BeautyPipeline: loads a prebuilt program from NativeLoad and sets two per-axis
 * offset uniforms from the frame size. loadProgram must run before onSizeChanged, since onInit is
 * where the uniform handles are found.
 */
package com.tencent.liteav.beauty.pipeline;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.opengl.BaseFilter;
import com.tencent.liteav.beauty.NativeLoad;

public class BlurFilter extends BaseFilter {
    private int widthOffsetHandle  = -1;
    private int heightOffsetHandle = -1;
    private float blurScale = 4.0f;
    private String logTag = StringResolver.resolve("");

    BlurFilter() {
        super(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public boolean loadProgram() {
        NativeLoad.getInstance();
        // A program id of 0 marks failure; onInit always reports true, so success rests on the id
        // alone.
        this.programId = NativeLoad.nativeLoadGLProgram(13);
        if (this.programId == 0 || !onInit()) {
            this.initialized = false;
        } else {
            this.initialized = true;
        }
        onInitialized();
        return this.initialized;
    }

    @Override
    public boolean onInit() {
        super.onInit();
        findUniforms();
        return true;
    }

    public void findUniforms() {
        this.widthOffsetHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
        this.heightOffsetHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // A smaller scale is used when the shorter side is below 540.
        if (width > height) {
            if (height < 540) {
                this.blurScale = 2.0f;
            } else {
                this.blurScale = 4.0f;
            }
        } else if (width < 540) {
            this.blurScale = 2.0f;
        } else {
            this.blurScale = 4.0f;
        }
        TXCLog.i(this.logTag, StringResolver.resolve("") + this.blurScale);
        // Each offset is blurScale divided by that side. For 640x360 the shorter side is 360, so
        // the scale is 2 and the offsets are 2/640 and 2/360.
        setFloat(this.widthOffsetHandle, this.blurScale / ((float) width));
        setFloat(this.heightOffsetHandle, this.blurScale / ((float) height));
    }
}
