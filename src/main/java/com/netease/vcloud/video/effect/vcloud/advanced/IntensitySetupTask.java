package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

/** Loads the IntensityTextureFilter's textures from its asset images on the GL thread. */
class IntensitySetupTask implements Runnable {
    final IntensityTextureFilter owner;

    IntensitySetupTask(IntensityTextureFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.textureId = GLUtils.loadTexture(owner.context, StringResolver.resolve(""));
    }
}
