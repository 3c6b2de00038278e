package com.netease.vcloud.video.effect.vcloud.filter;

import android.content.Context;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

/** A filter given only by its fragment shader (default vertex shader). */
public class ShaderFilter extends GPUImageFilter {
    public ShaderFilter(String fragmentShader, Context context) {
        super(null, fragmentShader, context);
    }
}
