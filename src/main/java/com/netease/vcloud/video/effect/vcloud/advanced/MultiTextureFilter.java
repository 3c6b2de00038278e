/*
 * Extends GPUImageFilter so its fragment shader can sample up to three extra 2D textures besides
 * the input image. During onInit it queues a TextureLoader with runOnDraw, and that loader fills
 * the shared textureIds array. onInitialized looks up one sampler uniform for each slot, plus an
 * intensity uniform. bindTextures puts slot i on texture unit 3+i, and unbindTextures clears those
 * units. onDestroy deletes the textures and marks every slot empty again.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class MultiTextureFilter extends GPUImageFilter {

    private static String fragmentShader = StringResolver.resolve("");

    /**
     * Package-visible so TextureLoader can write to it. A value of -1 marks a slot that is not
     * loaded, and the bind and unbind loops stop at the first such slot.
     */
    int[] textureIds = new int[]{-1, -1, -1};
    private int[] textureUniformLocations = new int[]{-1, -1, -1};

    public MultiTextureFilter(Context context) {
        super(StringResolver.resolve(""), fragmentShader, context);
    }

    @Override
    public void onInit() {
        super.onInit();

        // Until the queued loader has run, every slot stays -1, so bindTextures binds nothing
        // extra.
        runOnDraw(new TextureLoader(this));
    }


    @Override
    public void onInitialized() {
        super.onInitialized();
        for (int i = 0; i < textureUniformLocations.length; i ++) {
            // The uniform name is the resolved prefix with i+2 appended, so slots 0 to 2 get
            // suffixes 2 to 4.
            textureUniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve("") + (i + 2));
        }

        // intensity
        intensityLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
        // The shader uses 0.33 until setIntensity is called.
        setFloat(intensityLocation, 0.33f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Resetting to -1 makes bindTextures skip the deleted names.
            textureIds[i] = -1;
        }
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes unit 0 the active unit again after each slot is cleared.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void bindTextures() {
        // the loaded textures occupy texture units 3 and up, stopping at the first one not loaded
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler value must match the unit activated above, so slot 1 uses GL_TEXTURE4
            // and the value 4.
            GLES20.glUniform1i(textureUniformLocations[i], 3 + i);
        }
    }

    /**
     * 更新滤镜强度
     * @param level 强度值
     */
    @Override
    public void setIntensity(float level) {
        setFloat(intensityLocation, level);
    }
}
