package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

/** Loads the ThreeTextureFilter's textures from its asset images on the GL thread. */
class ThreeTextureSetupTask implements Runnable {
    final ThreeTextureFilter owner;

    ThreeTextureSetupTask(ThreeTextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.textureIds3[0] = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
        owner.textureId4 = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
        owner.textureId5 = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
    }
}
