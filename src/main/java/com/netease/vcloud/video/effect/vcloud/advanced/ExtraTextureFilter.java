/*
 * Adds two extra sampler textures to the GPUImageFilter pipeline. Their GL texture names are kept
 * in textureIds[0] and maskTextureId, where -1 means none. onInit queues TextureSetupTask through
 * runOnDraw, and onInitialized caches four uniform locations. bindTextures and unbindTextures
 * attach and detach the textures on units 3 and 4, and onDestroy deletes them.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

/**
 * DES:
 * 普通滤镜扩展
 */

public class ExtraTextureFilter extends GPUImageFilter {


    public ExtraTextureFilter(Context context) {
        super(StringResolver.resolve(""), fragmentShader, context);
    }

    @Override
    protected void unbindTextures() {
        // Each unit is unbound only if its id is not -1. GL_TEXTURE0 is made active again after
        // each one, so later base-filter texture calls still target unit 0.
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
        if (maskTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // The sampler uniform takes the unit index, 3, rather than the texture name, to match
            // GL_TEXTURE3 above. The mask uses index 4 in the same way.
            GLES20.glUniform1i(maskLocation, 3);
        }
        if (maskTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
            GLES20.glUniform1i(maskTextureLocation, 4);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        runOnDraw(new TextureSetupTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ids are reset to -1 after deletion, so any later bind or unbind call skips these
        // units.
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
        GLES20.glDeleteTextures(1, new int[]{maskTextureId}, 0);
        maskTextureId = -1;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        maskLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
        maskTextureLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        secondLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
    }

    private int maskLocation;
    int[] textureIds = new int[]{-1};
    int maskTextureId = -1;
    private int maskTextureLocation;
    private int secondLocation;
    private int intensityLocation;
    private static String fragmentShader = StringResolver.resolve("");
}
