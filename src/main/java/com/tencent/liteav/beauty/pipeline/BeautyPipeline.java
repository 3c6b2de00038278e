/*
 * Chains several GPU filters into one beauty pass over a frame texture and maps integer level
 * settings onto their strengths. initialize or a size change builds or resizes the filters through
 * initFilters, with blur and the SharpenFilter working at the input size divided by downscale.
 * processFrame runs those two at the reduced viewport, then restores the full viewport and
 * optionally applies colorFilter. It ends with toneFilter, which also receives the original frame.
 * Setters store levels and push them to any filter that already exists, and releaseFilters
 * destroys the five built filters.
 */
package com.tencent.liteav.beauty.pipeline;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.filter.BeautyFilter;
import com.tencent.liteav.beauty.filter.SharpnessFilter;
import com.tencent.liteav.beauty.filter.TexelSizeFilter;
import com.tencent.liteav.beauty.filter.SmoothFilter;

public class BeautyPipeline extends BeautyFilter {
    private final float lowThreshold           = 0.7f;
    /**
     * processFrame applies colorFilter only while this exceeds 0.7; starting at 0.8 keeps that
     * stage on until setColorLevel lowers it.
     */
    private       float colorStrength          = 0.8f;
    /**
     * Divisor for the blur-stage size: 2.0 halves each side, e.g. 1280x720 becomes 640x360, and
     * 1.0 turns off all viewport switching.
     */
    private       float downscale              = 2.0f;
    private       int   inputWidth             = 0;
    private       int   inputHeight            = 0;
    private       int   scaledWidth            = 0;
    private       int   scaledHeight           = 0;
    private SmoothFilter     smoothFilter     = null;
    private BlurFilter       blurFilter       = null;
    private SharpenFilter    whiteningFilter  = null;
    private SharpnessFilter  sharpenFilter    = null;
    private TexelSizeFilter  colorFilter      = null;
    private ToneFilter       toneFilter       = null;
    private String           logTag           = StringResolver.resolve("");
    private int              smoothLevel      = 0;
    private float            sharpenStrength  = 1.0f;
    private int              whiteningLevel   = 0;
    private int              ruddyLevel       = 0;

    /**
     * Maps level i to 1 - i/50, e.g. 10 gives 0.8 and 0 gives 1.0; the value is stored even when
     * sharpenFilter is not built yet.
     */
    private void updateSharpen(int i) {
        this.sharpenStrength = 1.0f - (((float) i) / 50.0f);
        if (this.sharpenFilter != null) {
            this.sharpenFilter.setSharpness(this.sharpenStrength);
        }
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
        // Rebuilds only on a real size change; width and height are the base class fields, so a
        // repeated size does nothing.
        if (this.width != newWidth || this.height != newHeight) {
            this.width = newWidth;
            this.height = newHeight;
            initFilters(newWidth, newHeight);
        }
    }

    @Override
    public boolean initialize(int width, int height) {
        return initFilters(width, height);
    }

    @Override
    public void setSmoothLevel(int i) {
        // The smooth level drives the SharpenFilter held in whiteningFilter at i/10, so level 5
        // gives 0.5, and also the sharpness value through updateSharpen.
        if (this.whiteningFilter != null) {
            this.whiteningFilter.setStrength(((float) i) / 10.0f);
        }
        this.smoothLevel = i;
        updateSharpen(i);
    }

    @Override
    public void setWhiteningLevel(int i) {
        // Whitening level 5 reaches ToneFilter as 0.5, which it passes on unchanged.
        if (this.toneFilter != null) {
            this.toneFilter.setWhitening(((float) i) / 10.0f);
        }
        this.whiteningLevel = i;
    }

    @Override
    public void setRuddyLevel(int i) {
        // ToneFilter halves this value, so ruddy level 6 reaches the shader as 0.3.
        if (this.toneFilter != null) {
            this.toneFilter.setRuddy(((float) i) / 10.0f);
        }
        this.ruddyLevel = i;
    }

    @Override
    public void setColorLevel(int i) {
        // Level 0 gives exactly 0.7, which fails the > 0.7 test in processFrame and bypasses
        // colorFilter; level 6 gives 1.2.
        this.colorStrength = 0.7f + (((float) i) / 12.0f);
        TXCLog.i(this.logTag, StringResolver.resolve("") + i);
        if (this.colorFilter != null) {
            this.colorFilter.setStrength(this.colorStrength);
        }
    }

    void releaseFilters() {
        // Each filter is destroyed and its field nulled, so a later initFilters call creates fresh
        // ones.
        if (this.toneFilter != null) {
            this.toneFilter.destroy();
            this.toneFilter = null;
        }
        if (this.blurFilter != null) {
            this.blurFilter.destroy();
            this.blurFilter = null;
        }
        if (this.whiteningFilter != null) {
            this.whiteningFilter.destroy();
            this.whiteningFilter = null;
        }
        if (this.sharpenFilter != null) {
            this.sharpenFilter.destroy();
            this.sharpenFilter = null;
        }
        if (this.colorFilter != null) {
            this.colorFilter.destroy();
            this.colorFilter = null;
        }
    }

    @Override
    public int processFrame(int i) {
        // Blur and smoothing run at the downscaled size.
        if (1.0f != this.downscale) {
            GLES20.glViewport(0, 0, this.scaledWidth, this.scaledHeight);
        }
        // Requires a successful initialize first, since the filter fields are null before that.
        // The blurred texture b and the original frame i both go to whiteningFilter.
        int b = this.blurFilter.processFrame(i);
        b = this.whiteningFilter.setTextureAndRender(b, i);
        if (1.0f != this.downscale) {
            // Full size is restored before colorFilter and toneFilter, which initFilters sized to
            // the input.
            GLES20.glViewport(0, 0, this.inputWidth, this.inputHeight);
        }
        if (this.colorStrength > 0.7f) {
            b = this.colorFilter.processFrame(b);
        }
        // toneFilter renders b as its input and binds the original frame i as its extra texture,
        // at its own output size.
        return this.toneFilter.setTextureAndRender(b, i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFilters();
    }

    /**
     * Each filter is created and loaded only when its field is null, then resized on every call. A
     * load failure returns false at once and leaves the later filters unbuilt for the next call to
     * try. Tone and color use the full size; the other three use the scaled size.
     */
    private boolean initFilters(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
        this.scaledWidth = this.inputWidth;
        this.scaledHeight = this.inputHeight;
        if (1.0f != this.downscale) {
            // The cast truncates, e.g. a height of 721 with downscale 2 gives 360.
            this.scaledWidth = (int) (((float) this.scaledWidth) / this.downscale);
            this.scaledHeight = (int) (((float) this.scaledHeight) / this.downscale);
        }
        TXCLog.i(this.logTag, StringResolver.resolve("")
                + this.downscale + StringResolver.resolve("")
                + this.scaledWidth + StringResolver.resolve("") + this.scaledHeight);
        if (this.toneFilter == null) {
            this.toneFilter = new ToneFilter();
            this.toneFilter.setUseFrameBuffer(true);
            if (!this.toneFilter.loadProgram()) {
                TXCLog.e(this.logTag, StringResolver.resolve(""));
                return false;
            }
        }
        this.toneFilter.onSizeChanged(width, height);
        if (this.blurFilter == null) {
            this.blurFilter = new BlurFilter();
            this.blurFilter.setUseFrameBuffer(true);
            if (!this.blurFilter.loadProgram()) {
                TXCLog.e(this.logTag, StringResolver.resolve(""));
                return false;
            }
        }
        this.blurFilter.onSizeChanged(this.scaledWidth, this.scaledHeight);
        if (this.whiteningFilter == null) {
            this.whiteningFilter = new SharpenFilter();
            this.whiteningFilter.setUseFrameBuffer(true);
            // setScaled is applied only when the filter is first created; later calls just resize
            // it.
            this.whiteningFilter.setScaled(1.0f != this.downscale);
            if (!this.whiteningFilter.loadProgram()) {
                TXCLog.e(this.logTag, StringResolver.resolve(""));
                return false;
            }
        }
        this.whiteningFilter.onSizeChanged(this.scaledWidth, this.scaledHeight);
        if (this.sharpenFilter == null) {
            this.sharpenFilter = new SharpnessFilter(1.0f);
            this.sharpenFilter.setUseFrameBuffer(true);
            if (!this.sharpenFilter.loadProgram()) {
                TXCLog.e(this.logTag, StringResolver.resolve(""));
                return false;
            }
        }
        this.sharpenFilter.onSizeChanged(this.scaledWidth, this.scaledHeight);
        if (this.colorFilter == null) {
            this.colorFilter = new TexelSizeFilter();
            this.colorFilter.setUseFrameBuffer(true);
            if (!this.colorFilter.loadProgram()) {
                TXCLog.e(this.logTag, StringResolver.resolve(""));
                return false;
            }
        }
        this.colorFilter.onSizeChanged(width, height);
        return true;
    }
}
