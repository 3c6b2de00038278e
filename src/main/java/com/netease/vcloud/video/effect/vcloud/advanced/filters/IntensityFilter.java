/*
 * A GPU image filter whose shader has one float uniform, taken from the constructor (1 by default)
 * or from setIntensity.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class IntensityFilter extends GPUImageFilter {

    private float intensity;
    private int intensityLocation;

    public IntensityFilter(Context context) {
        this(1.f, context);
    }

    public IntensityFilter(float intensity, Context context) {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""), context);
        this.intensity = intensity;
    }



    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so the program exists; the location is cached for every later
        // setFloat.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
    }

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored value once initialized, so an intensity given before then reaches
        // the shader.
        setIntensity(intensity);
    }
    

}
