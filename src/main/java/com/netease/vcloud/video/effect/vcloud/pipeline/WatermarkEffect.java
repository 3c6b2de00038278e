package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * Draws the frame with a watermark of markWidth x markHeight in its corner: the given texture, or the bitmap
 * uploaded once (again when another bitmap comes).
 */
class WatermarkEffect extends EffectPass {
    private Bitmap uploaded;
    private int markTexture;

    WatermarkEffect() {
        super(null);
    }

    VideoEffect.TextureData apply(int texture, int frameWidth, int frameHeight, int faceTexture, Bitmap bitmap,
                                  int markWidth, int markHeight) {
        prepare(frameWidth, frameHeight);
        VideoEffect.TextureData result = render(texture, frameWidth, frameHeight);
        int mark = faceTexture > 0 ? faceTexture : upload(bitmap);
        if (mark > 0) {
            drawOver(mark, 0, 0, markWidth, markHeight, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        return result;
    }

    private int upload(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return markTexture;
        }
        if (bitmap != uploaded) {
            if (markTexture == 0) {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                markTexture = textures[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, markTexture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            uploaded = bitmap;
        }
        return markTexture;
    }

    @Override
    public void release() {
        super.release();
        if (markTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{markTexture}, 0);
            markTexture = 0;
        }
        uploaded = null;
    }
}
