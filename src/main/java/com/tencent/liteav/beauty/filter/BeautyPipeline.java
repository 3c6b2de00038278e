/*
 * Chains two GL passes, a smoothing pass and a skin pass, each rendering to a texture. initialize
 * or onSizeChanged creates the passes lazily and resizes them. The int setters scale user levels
 * into floats, cache them, and forward them to whichever pass already exists. process runs a pass
 * only when its cached levels are positive, and feeds one pass's output texture into the next.
 * release frees both passes.
 */
package com.tencent.liteav.beauty.filter;

import android.util.Log;

import com.gardalix.StringResolver;

public class BeautyPipeline extends BeautyFilter {

    private SmoothFilter smoothFilter = null;
    private TexelSizeAltFilter skinFilter = null;
    private String logTag = StringResolver.resolve("");

    private float smoothLevel = 0.0f;
    private float sharpnessLevel = 0.0f;
    private float whitenLevel = 0;
    private float skinLevel = 0;


    /**
     * Each pass is created only once but resized on every call. It returns false as soon as a
     * program fails to build, so the skin pass is left uncreated if the smoothing pass fails.
     */
    private boolean initFilters(int width, int height) {
        // 初始化平滑滤镜
        if (smoothFilter == null) {
            smoothFilter = new SmoothFilter();
            // Rendering to a texture gives process an output texture id that the next pass can
            // take as input.
            smoothFilter.setRenderToTexture(true);
            if (!smoothFilter.initProgram()) {
                Log.e(logTag, StringResolver.resolve(""));
                return false;
            }
        }
        smoothFilter.onSizeChanged(width, height);

        // 初始化美肤滤镜
        if (skinFilter == null) {
            skinFilter = new TexelSizeAltFilter();
            skinFilter.setRenderToTexture(true);
            if (!skinFilter.initProgram()) {
                Log.e(logTag, StringResolver.resolve(""));
                return false;
            }
        }
        skinFilter.onSizeChanged(width, height);

        return true;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // An unchanged size returns early, so the passes are not resized again.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;

        initFilters(width, height);
    }

    @Override
    public boolean initialize(int width, int height) {
        return initFilters(width, height);
    }

    @Override
    public void setSharpness(int sharpness) {
        // Dividing by 10 maps the int level to a float, e.g. 5 becomes 0.5.
        sharpnessLevel = sharpness / 10.0f;
        // The value is forwarded only when the pass exists, but the cached level still gates
        // process.
        if (smoothFilter != null) {
            smoothFilter.setSharpness(sharpnessLevel);
        }
    }

    @Override
    public void setWhiten(int whiten) {
        whitenLevel = whiten / 10.0f;
        if (smoothFilter != null) {
            smoothFilter.setSkinTone(whitenLevel);
        }
    }

    @Override
    public void setSkinLevel(int skinLevel) {
        // This level uses a divisor of 20, so 10 becomes 0.5.
        this.skinLevel = skinLevel / 20.0f;
        if (skinFilter != null) {
            skinFilter.setStrength(this.skinLevel);
        }
    }

    void releaseFilters() {
        if (smoothFilter != null) {
            smoothFilter.release();
            smoothFilter = null;
        }
        if (skinFilter != null) {
            skinFilter.release();
            skinFilter = null;
        }
    }

    @Override
    public int process(int inputTextureId) {
        int textureId = inputTextureId;
        // 磨皮
        if (smoothLevel > 0.0f || sharpnessLevel > 0.0f || whitenLevel > 0.0f) {
            textureId = smoothFilter.process(textureId);
        }

        // 美肤
        if (skinLevel > 0.0f) {
            // When both passes run, this one reads the smoothing pass's output texture.
            textureId = skinFilter.process(textureId);
        }
        return textureId;
    }

    @Override
    public void release() {
        // releaseFilters also nulls both references, so a later initialize builds fresh passes.
        super.release();
        releaseFilters();
    }

    @Override
    public void setSmooth(int smooth) {
        smoothLevel = smooth / 10.0f;
        if (smoothFilter != null) {
            smoothFilter.setSmooth(smoothLevel);
        }
    }
}
