package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** A filter with extra textures it binds before (onPreDraw) and releases after (onPostDraw) each draw. */
public class BaseImageFilter extends GPUImageFilter {

    /** The image the filter's texture was made from, kept until destroyed. */
    protected Bitmap cachedResource;

    public BaseImageFilter(String vertexShader, String fragmentShader, Context context) {
        super(vertexShader, fragmentShader, context);
    }

    protected void onPreDraw() {
    }

    protected void onPostDraw() {
    }

    @Override
    protected final void bindTextures() {
        onPreDraw();
    }

    @Override
    protected final void unbindTextures() {
        onPostDraw();
    }
}
