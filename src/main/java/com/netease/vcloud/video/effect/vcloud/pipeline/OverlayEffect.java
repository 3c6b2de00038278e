package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;

/**
 * Draws the frame, then the overlay texture over it at (overlayX, overlayY), blended by the mode:
 * 1 adds, 2 multiplies, any other mode blends by the overlay's alpha.
 */
class OverlayEffect extends EffectPass {
    OverlayEffect() {
        super(null);
    }

    VideoEffect.TextureData apply(int texture, int width, int height, int overlayTexture, int overlayX, int overlayY,
                                  int overlayBlendMode) {
        prepare(width, height);
        VideoEffect.TextureData result = render(texture, width, height);
        switch (overlayBlendMode) {
            case 1:
                drawOver(overlayTexture, overlayX, overlayY, width, height, GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            case 2:
                drawOver(overlayTexture, overlayX, overlayY, width, height, GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
                break;
            default:
                drawOver(overlayTexture, overlayX, overlayY, width, height, GLES20.GL_SRC_ALPHA,
                        GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        return result;
    }
}
