/*
 * Loads the filter's blend texture via GLUtils.loadTexture and stores its id in slot 0;
 * TextureBlendFilter.onInitialized queues it with runOnDraw.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

class TextureLoadTask implements Runnable {
    final TextureBlendFilter owner;

    TextureLoadTask(TextureBlendFilter filter) {
        this.owner = filter;
    }

    @Override
    public void run() {
        owner.textureIds[0] = GLUtils.loadTexture(owner.context,  StringResolver.resolve(""));
    }
}
