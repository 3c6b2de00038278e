/*
 * Adds one extra texture, textureId (-1 meaning none), sampled on unit 3, and a float intensity
 * uniform to the GPUImageFilter pipeline. onInit queues IntensitySetupTask through runOnDraw,
 * onInitialized caches both uniform locations and sets the intensity, bindTextures and
 * unbindTextures attach and detach the texture, and onDestroy releases it.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class IntensityTextureFilter extends GPUImageFilter {
    private int textureLocation;
    int textureId = -1;
    protected String shaderSource = StringResolver.resolve("");

    public IntensityTextureFilter(Context appContext) {
        super(StringResolver.resolve(""), StringResolver.resolve(""), appContext);
    }

    @Override
    protected void onDestroy() {
        bitmap = null;
        super.onDestroy();
        // The texture name is wrapped in a new one-element array for glDeleteTextures, then reset
        // to -1 so bind and unbind skip unit 3.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
    }

    @Override
    protected void unbindTextures() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again so later base-filter texture calls are not sent to unit
            // 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {

        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 3);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        runOnDraw(new IntensitySetupTask(this));
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        textureLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        intensityLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
        // 0.5 is the starting intensity, replaced by any later setIntensity call.
        setFloat(intensityLocation, 0.5f);
    }

    @Override
    public void setIntensity(float progress) {
        // progress is passed on unchanged, with no range check.
        setFloat(intensityLocation, progress);
    }
}
