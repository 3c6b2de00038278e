package com.netease.vcloud.video.effect.vcloud.pipeline;

/** A plain copy of the frame into a framebuffer of another size. */
class ScaleEffect extends EffectPass {
    ScaleEffect() {
        super(null);
    }
}
