/*
 * A single-texture sharpen pass that picks one of two natively loaded programs by device identity.
 * It then looks up the step and strength uniforms. onSizeChanged sets a per-axis sampling step
 * from the frame size, and setStrength records the strength and uploads it. Until initProgram
 * runs, the locations stay -1, and GL ignores uniform uploads to -1.
 */
package com.tencent.liteav.beauty.pipeline;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;
import com.tencent.liteav.beauty.filter.SingleTextureFilter;

public class SharpenFilter extends SingleTextureFilter {

    private int widthStepLocation = -1;

    private int heightStepLocation = -1;
    private int strengthLocation = -1;
    private int sharpnessLocation = -1;

    private float scale = 2.0f;
    private float strength = 0.5F;
    private boolean scaled;

    private String logTag = StringResolver.resolve("");

    SharpenFilter() {
        super(StringResolver.resolve(""), StringResolver.resolve(""));
    }


    /**
     * Program 15 is used only when brand, model and release all match; every other device gets
     * program 5.
     */
    @Override
    public boolean initProgram() {
        // one specific device model gets its own shader program
        if (Build.BRAND.equals(StringResolver.resolve(""))
                && Build.MODEL.equals(StringResolver.resolve(""))
                && Build.VERSION.RELEASE.equals(StringResolver.resolve(""))) {
            Log.d(logTag, StringResolver.resolve(""));
            programId = NativeLoad.getInstance().nativeLoadGLProgram(15);
        } else {
            programId = NativeLoad.getInstance().nativeLoadGLProgram(5);
        }


        // This class's onInit always returns true, so success depends only on a nonzero program
        // id.
        if (programId != 0 && onInit()) {
            initialized = true;
        } else {
            initialized = false;
        }

        onInitialized();
        return initialized;
    }


    @Override
    public boolean onInit() {
        super.onInit();
        fetchUniformLocations();
        return true;
    }


    /**
     * Reads three locations from the current program, so it must run after the program is loaded.
     */
    public void fetchUniformLocations() {
        widthStepLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        heightStepLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
    }

    /** The input is the downscaled picture. */
    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    /**
     * #描述：设置清晰度
     */
    public void setStrength(float sharpness) {
        strength = sharpness;
        TXCLog.i(logTag, StringResolver.resolve("") + sharpness);
        // The value is uploaded immediately, so it only takes effect once the locations are valid.
        setFloat(strengthLocation, sharpness);
    }


    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // the sampling step grows once the shorter side reaches 540
        if (width > height) {
            if (height < 540) {
                scale = 2.0f;
            } else {
                scale = 4.0f;
            }
        } else {
            if (width < 540) {
                scale = 2.0f;
            } else {
                scale = 4.0f;
            }
        }
        TXCLog.i(logTag, StringResolver.resolve("") + scale);
        // Each step is scale divided by the size, e.g. 4/1280 = 0.003125 and 4/720 ≈ 0.00556,
        // which is four texels on each axis.
        setFloat(widthStepLocation, scale / width);
        setFloat(heightStepLocation, scale / height);
    }

}
