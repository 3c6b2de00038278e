/*
 * Final tone stage of BeautyPipeline: a SingleTextureFilter whose program comes from NativeLoad
 * rather than the shader strings, with whitening and ruddy uniforms set from pipeline levels.
 * loadProgram must succeed before the setters are used, since their handles are found in onInit.
 */
package com.tencent.liteav.beauty.pipeline;

import android.opengl.GLES20;
import android.util.Log;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;
import com.tencent.liteav.beauty.filter.SingleTextureFilter;

public class ToneFilter extends SingleTextureFilter {
    private       int    toneHandle       = -1;
    private       int    whiteningHandle  = -1;
    private       int    ruddyHandle      = -1;
    private final String logTag            = StringResolver.resolve("");

    public ToneFilter() {
        super(StringResolver.resolve(""));
    }

    private void findUniforms() {
        this.whiteningHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
        this.toneHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
        this.ruddyHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
    }

    @Override
    public boolean loadProgram() {
        NativeLoad.getInstance();
        // Skips the base shader compile. An id of 0 means failure, and onInit always returns true,
        // so the id alone decides initialized.
        this.programId = NativeLoad.nativeLoadGLProgram(12);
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
        // Runs SingleTextureFilter's lookups first, so positionHandle and textureHandle are set as
        // well.
        super.onInit();
        findUniforms();
        return true;
    }

    public void setRuddy(float f) {
        Log.i(this.logTag, StringResolver.resolve("") + f);
        // The value is halved before upload, e.g. 0.6 becomes 0.3, while setWhitening uploads its
        // value unchanged.
        setFloat(this.ruddyHandle, f / 2.0f);
    }

    public void setWhitening(float f) {
        TXCLog.i(this.logTag, StringResolver.resolve("") + f);
        setFloat(this.whiteningHandle, f);
    }
}
