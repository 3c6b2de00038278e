package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

/** Loads the ExtraTextureFilter's textures from its asset images on the GL thread. */
class TextureSetupTask implements Runnable {
    final ExtraTextureFilter owner;

    TextureSetupTask(ExtraTextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.textureIds[0] = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
        owner.maskTextureId = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
    }
}
