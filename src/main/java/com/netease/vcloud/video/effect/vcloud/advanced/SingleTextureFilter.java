/*
 * A filter that samples one extra 2D texture on texture unit 3 on every draw, with an adjustable
 * intensity uniform. After super.onInit, onInit looks up the sampler and intensity uniform
 * locations. onInitialized then sets the intensity to 0.5 and queues a SingleTextureSetupTask to
 * run on the draw path. onPreDraw binds the texture around each draw and onPostDraw unbinds it,
 * and both do nothing while textureId is -1. onDestroy deletes the texture and marks it absent
 * again.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseImageFilter;

public class SingleTextureFilter extends BaseImageFilter {
    /**
     * A value of -1 means no texture is loaded; the draw hooks skip binding while it holds -1.
     */
    int textureId = -1;

    private int    textureLocation;
    protected String shaderSource = StringResolver.resolve("");


    public SingleTextureFilter(Context applicationContext) {
        super(StringResolver.resolve(""),
              StringResolver.resolve(""),
              applicationContext);
    }


    @Override
    protected void onDestroy() {
        cachedResource = null;

        super.onDestroy();
        // The texture is deleted after the base teardown, and the id is reset so that any later
        // draw hook skips binding.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
    }


    @Override
    protected void onPostDraw() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again so that code running after this filter does not bind
            // into unit 3 by accident.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onPreDraw() {
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // The sampler uniform takes the unit index 3, which matches GL_TEXTURE3 above, not the
            // texture name.
            GLES20.glUniform1i(textureLocation, 3);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, 0.5f);

        // The setup is deferred through runOnDraw, so it runs on the draw path rather than here.
        runOnDraw(new SingleTextureSetupTask(this));
    }

    @Override
    protected void onInit() {
        super.onInit();
        textureLocation = GLES20.glGetUniformLocation(getProgram(),
                                                      StringResolver.resolve(""));

        intensityLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
    }

    @Override
    public void setIntensity(float intensity) {
        setFloat(intensityLocation, intensity);
    }
}
