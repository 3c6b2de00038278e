/*
 * Runs as a queued draw task and loads three textures through GLUtils.loadTexture, using the
 * filter's context. It stores the resulting ids in the filter's textureIds slots 0, 1 and 2, in
 * that order.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;

class TextureLoader implements Runnable {
    final MultiTextureFilter filter;
    TextureLoader(MultiTextureFilter filter){
        this.filter = filter;
    }
    @Override
    public void run() {
        filter.textureIds[0] = GLUtils.loadTexture(filter.context, StringResolver.resolve(""));
        filter.textureIds[1] = GLUtils.loadTexture(filter.context, StringResolver.resolve(""));
        filter.textureIds[2] = GLUtils.loadTexture(filter.context, StringResolver.resolve(""));
    }
}
