/*
 * A filter that feeds three extra 2D textures to its fragment shader on texture units 3, 4 and 5,
 * with an adjustable intensity uniform. After super.onInit, onInit fetches one sampler location
 * per unit plus the intensity location. onInitialized sets the intensity to 1.0 and queues a
 * ThreeTextureSetupTask through runOnDraw. Around each draw, onPreDraw binds each texture whose id
 * is not -1 and onPostDraw unbinds it, checking each unit on its own. onDestroy deletes all three
 * textures and resets every id to -1.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseImageFilter;

public class ThreeTextureFilter extends BaseImageFilter {
    /**
     * The unit-3 id is held in a one-element array and the others as plain ints; -1 in any slot
     * means that unit is skipped in both draw hooks.
     */
    int[] textureIds3 = new int[]{-1};
    int textureId4    = -1;
    int textureId5    = -1;

    private int textureLocation3;
    private int textureLocation4;
    private int textureLocation5;

    /**
     * The source is static because a super(...) argument may not read instance fields, so an
     * instance field here would not compile.
     */
    private static String fragmentShaderSource =
        StringResolver.resolve("");

    public ThreeTextureFilter(Context applicationContext) {
        super(StringResolver.resolve(""),
              fragmentShaderSource,
              applicationContext);
    }


    @Override
    protected void onPreDraw() {
        if (textureIds3[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds3[0]);
            // Each sampler uniform receives the unit index matching the unit just made active: 3,
            // 4 and 5.
            GLES20.glUniform1i(textureLocation3, 3);
        }
        if (textureId4 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId4);
            GLES20.glUniform1i(textureLocation4, 4);
        }

        if (textureId5 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId5);
            GLES20.glUniform1i(textureLocation5, 5);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, 1.0f);

        runOnDraw(new ThreeTextureSetupTask(this));
    }

    @Override
    protected void onPostDraw() {
        if (textureIds3[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Each block re-selects unit 0 after unbinding, so unit 0 is active when the hook
            // returns, whichever textures were present.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        if (textureId4 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        if (textureId5 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

    }

    @Override
    protected void onInit() {
        super.onInit();
        textureLocation3 =
            GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
        textureLocation4 = GLES20.glGetUniformLocation(getProgram(),
                                                       StringResolver.resolve(""));
        textureLocation5 = GLES20.glGetUniformLocation(getProgram(),
                                                       StringResolver.resolve(""));
        // This assigns the inherited intensityLocation, which setIntensity and onInitialized then
        // write through.
        intensityLocation = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All three names are deleted in one call, and the ids are then reset so that later draw
        // hooks bind nothing.
        GLES20.glDeleteTextures(3, new int[]{textureIds3[0], textureId4, textureId5}, 0);
        textureIds3[0] = -1;
        textureId4 = -1;
        textureId5 = -1;

    }

    @Override
    public void setIntensity(float intensity) {
        setFloat(intensityLocation, intensity);
    }
}
