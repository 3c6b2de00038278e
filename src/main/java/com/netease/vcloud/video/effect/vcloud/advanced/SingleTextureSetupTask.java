package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

/** Loads the SingleTextureFilter's textures from its asset images on the GL thread. */
class SingleTextureSetupTask implements Runnable {
    final SingleTextureFilter owner;

    SingleTextureSetupTask(SingleTextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.textureId = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
    }
}
