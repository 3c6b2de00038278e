/*
 * Builds a beauty effect by chaining up to three GL passes over a texture: MultiPassFilter for
 * smoothing, LookupPass, which receives the smoothed result together with the original, and a
 * sharpen pass. init, which setSize also runs when the size changes, creates each pass once and
 * then resizes it. process runs only the passes whose stored levels are positive. The setters keep
 * each level, which process reads to pick passes, and push a scaled value into the matching pass
 * if it already exists; release frees all three and nulls them, so a later init rebuilds them.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;
import android.util.Log;

import com.gardalix.StringResolver;
import com.tencent.liteav.beauty.NativeLoad;

/**
 * 美颜滤镜
 */
public class BeautyFilter2 extends BeautyFilter {
    private static final String TAG = "";
    private MultiPassFilter multiPass;
    private LookupPass lookupPass;
    private TexelSizeAltFilter toneFilter;     //锐化滤镜
    private int width;
    private int height;

    //开关及参数
    private float smoothLevel;
    private float whitenLevel;
    private float ruddyLevel;
    private float sharpenLevel;

    public BeautyFilter2() {
        toneFilter = null;
        // -1 marks "no size yet", so the first setSize call always differs and reaches init.
        width = -1;
        height = -1;
        smoothLevel = 0.f;
        whitenLevel = 0.f;
        ruddyLevel = 0.f;
        sharpenLevel = 0.f;
    }

    @Override
    public int process(int textureId) {
        // If every level is zero, none of the branches run and the input texture is returned
        // unchanged.
        int proId = textureId;

        if (smoothLevel > 0 || whitenLevel > 0 || ruddyLevel > 0) {
            // Smoothing runs only for a non-zero smooth level; otherwise proId is still the input
            // texture when it is handed to LookupPass.
            if (smoothLevel != 0) {
                proId = multiPass.b(textureId);
            }

            // LookupPass gets the current result plus the original texture twice; the passes are
            // null until init succeeds, so process needs a successful init first.
            proId = lookupPass.a(proId, textureId, textureId);
        }

        if (sharpenLevel > 0) {
            // Sharpening applies to whatever the earlier steps produced, or to the original
            // texture if they were skipped.
            proId = toneFilter.b(proId);
        }

        return proId;
    }

    @Override
    public void setSmoothLevel(int value) {
        // Before init the level is only stored here and is not forwarded, but process still uses
        // it to decide whether the lookup step runs.
        this.smoothLevel = value;
        if (null != lookupPass) {
            lookupPass.setSmooth(this.smoothLevel);
        }
    }

    @Override
    public void setWhitenLevel(int value) {
        this.whitenLevel = value;
        if (null != lookupPass) {
            lookupPass.setWhiten(this.whitenLevel);
        }
    }

    @Override
    public void release() {
        // Each pass is nulled after d() so that a later init creates a new instance instead of
        // reusing a released one.
        if (null != lookupPass) {
            lookupPass.d();
            lookupPass = null;
        }

        if (null != multiPass) {
            multiPass.d();
            multiPass = null;
        }

        if (null != toneFilter) {
            toneFilter.d();
            toneFilter = null;
        }
    }

    @Override
    public void setSharpenLevel(int value) {
        // The level is divided by 15, so 9 gives 0.6 and 15 gives 1.0.
        sharpenLevel = value / 15.f;
        if (null != toneFilter) {
            toneFilter.setStrength(sharpenLevel);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // An unchanged size returns early and leaves every pass as it is.
        if (this.width == width && this.height == height) {
            return;
        }

        Log.i(TAG, StringResolver.resolve("") + width + StringResolver.resolve("") + height);
        this.width = width;
        this.height = height;
        // init reuses any passes that already exist and only resizes them.
        init(this.width, this.height);
    }

    @Override
    public boolean init(int width, int height) {
        this.width = width;
        this.height = height;
        Log.i(TAG, StringResolver.resolve("") + width + StringResolver.resolve("") + height);

        //创建多通道的滤镜
        if (null == multiPass) {
            // Each pass is created only once; a failed setup returns false right away, so the
            // passes after it stay null.
            multiPass = new MultiPassFilter();
            multiPass.a(true);
            if (!multiPass.a()) {
                Log.e(TAG, StringResolver.resolve(""));
                return false;
            }
        }
        // Resizing runs on every init, including for passes kept from an earlier call.
        multiPass.a(this.width, this.height);

        //创建磨皮、美白、红润滤镜
        if (null == lookupPass) {
            lookupPass = new LookupPass();
            lookupPass.a(true);
            if (!lookupPass.a()) {
                Log.e(TAG, StringResolver.resolve(""));
                return false;
            }
        }
        lookupPass.a(this.width, this.height);

        //创建锐化滤镜
        if (null == toneFilter) {
            toneFilter = new TexelSizeAltFilter();
            toneFilter.a(true);
            if (!toneFilter.a()) {
                Log.e(TAG, StringResolver.resolve(""));
                return false;
            }
        }
        toneFilter.a(this.width, this.height);
        return true;
    }

    @Override
    public void setRuddyLevel(int value) {
        this.ruddyLevel = value;
        if (null != lookupPass) {
            lookupPass.setRuddy(this.ruddyLevel);
        }
    }

    /**
     * Linear blend: percent 0 gives start and 1 gives end, so lerp(0.5, 4.1, 5.6) is 4.85.
     */
    private static float lerp(float percent, float start, float end) {
        return ((end - start) * percent + start);
    }

    /**
     * 数值转换公式（P=指定范围计算后的结果）
     * P=(输入值-输入值区间最小值)/区间范围*输出区间范围+输出区间最小值
     */
    private static float mapIntensity(float intensity) {
        // Maps the smooth level piecewise: at most 1 gives 0.1, and each 1.5-wide band above that
        // is spread linearly over its own output range, then divided by 10. For example, 3 lies in
        // the 2.5–4 band, giving lerp(0.333, 4.1, 5.6) = 4.6, which returns 0.46. Neighbouring
        // bands meet at the same value, and the result reaches 0.7 at 7; above 7 the level is
        // simply divided by 10, so 9 gives 0.9.
        if (intensity <= 1.0f) return 0.1f;

        float p;
        if (intensity < 2.5) {
            p = lerp((intensity - 1.f) / 1.5f, 1.f, 4.1f);
        } else if (intensity < 4) {
            p = lerp((intensity - 2.5f) / 1.5f, 4.1f, 5.6f);
        } else if (intensity < 5.5) {
            p = lerp((intensity - 4.f) / 1.5f, 5.6f, 6.8f);
        } else if (intensity <= 7) {
            p = lerp((intensity - 5.5f) / 1.5f, 6.8f, 7.0f);
        } else {
            p = intensity;
        }

        return p / 10.f;
    }

    /**
     * The three uniform locations start at -1 and are read only when a(width, height) sees a new
     * size.
     */
    public static class LookupPass extends DualTextureFilter {
        private int smoothLoc = -1;
        private int whitenLoc = -1;
        private int ruddyLoc = -1;

        public LookupPass() {
            super(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        @Override
        public boolean a() {
            //着色器程序由本地库加载
            NativeLoad.getInstance();
            // The shader program comes from the native library under index 1; initialized becomes
            // true only for a non-zero program id with a successful b(), and c() runs in either
            // case.
            programId = NativeLoad.nativeLoadGLProgram(1);
            if (programId != GLES20.GL_NONE && b()) {
                initialized = true;
            } else {
                initialized = false;
            }

            c();

            return initialized;
        }

        @Override
        public boolean b() {
            return super.b();
        }

        public void setRuddy(float value) {
            // Ruddy is divided by 20, so a level of 6 sends 0.3.
            a(ruddyLoc, value / 10 / 2);
        }

        public void setWhiten(float value) {
            // Whiten is divided by 3, so a level of 6 sends 2.0.
            a(whitenLoc, value / 3);
        }

        @Override
        public void a(int width, int height) {
            // Uniform locations are read again only when the size changes; until the first resize
            // they remain -1.
            if (outputHeight == height && outputWidth == width) {
                return;
            }

            super.a(width, height);
            smoothLoc = GLES20.glGetUniformLocation(o(), StringResolver.resolve(""));
            whitenLoc = GLES20.glGetUniformLocation(o(), StringResolver.resolve(""));
            ruddyLoc = GLES20.glGetUniformLocation(o(), StringResolver.resolve(""));
        }

        public void setSmooth(float value) {
            // Smoothing goes through mapIntensity, so a level of 3 sends 0.46.
            a(smoothLoc, mapIntensity(value));
        }
    }

}
