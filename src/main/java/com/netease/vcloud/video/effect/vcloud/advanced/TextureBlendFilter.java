/*
 * Blends one extra 2D texture into the filtered image, with an adjustable intensity uniform.
 * onInit looks up the sampler and intensity uniform locations, and onInitialized sets intensity to
 * 0.5 and queues the texture load through runOnDraw. bindTextures attaches each loaded texture to
 * its unit and sampler, and unbindTextures clears it. onDestroy deletes the texture and resets its
 * id to -1, so bind and unbind skip it.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class TextureBlendFilter extends GPUImageFilter {
    private static String shaderSource = StringResolver.resolve("");
    /**
     * -1 marks an empty slot; TextureLoadTask fills slot 0.
     */
    int[] textureIds = {-1};

    private int[] textureLocations = {-1};

    public TextureBlendFilter(Context context) {
        super(StringResolver.resolve(""), shaderSource, context);
    }

    // Extra textures are bound starting at texture unit 3.
    @Override
    protected void unbindTextures() {
        // Stops at the first empty slot, so slots must be filled in order.
        for (int i = 0; i < textureIds.length; ++i) {
            if (textureIds[i] != -1) {
                // Slot i uses unit i + 3, e.g. slot 0 goes to GL_TEXTURE3.
                int textureIdx = i + 3;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIdx);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                // Restores unit 0 as active, so later binds target GL_TEXTURE0.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                return;
            }
        }
    }

    @Override
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; ++i) {
            if (textureIds[i] != -1) {
                int textureIdx = i + 3;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIdx);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);

                // The sampler uniform takes the unit index, not the texture id.
                GLES20.glUniform1i(textureLocations[i], textureIdx);
            } else {
                return;
            }
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, 0.5f);
        // Until this task runs, textureIds[0] stays -1 and bindTextures binds nothing.
        runOnDraw(new TextureLoadTask(this));
    }

    @Override
    public void onInit() {
        super.onInit();

        for (int i = 0; i < textureLocations.length; ++i) {
            // Uniform names are a resolved prefix plus i + 2, so slot 0 uses suffix 2.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve("") + (i + 2));
        }

        intensityLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes one texture, which matches the single-slot array.
        GLES20.glDeleteTextures(1, textureIds, 0);
        for (int i = 0; i < textureIds.length; ++i) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void setIntensity(float intensity) {
        setFloat(intensityLocation, intensity);
    }
}
