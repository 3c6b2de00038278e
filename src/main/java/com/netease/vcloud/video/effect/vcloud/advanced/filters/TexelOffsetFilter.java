/*
 * A GPU image filter that feeds its shader a float uniform (0 by default) plus the size of one
 * output texel. onInit caches three uniform locations and pushes the stored value, and each output
 * size change then refreshes the texel width and height.
 */
package com.netease.vcloud.video.effect.vcloud.advanced.filters;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class TexelOffsetFilter extends GPUImageFilter {

    private int texelWidthLocation;
    private int texelHeightLocation;
    private float intensity;
    private int uniformLocation;

    public TexelOffsetFilter(Context context) {
        this(0.f, context);
    }

    public TexelOffsetFilter(float uniform, Context context) {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""), context);
        intensity = uniform;
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        // Pushes the constructor's value now that its location is known.
        setIntensity(intensity);
    }

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
        setFloat(uniformLocation, this.intensity);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The parent handles the new size first; for 1280x720 the texel steps are 1/1280 ≈ 0.00078
        // and 1/720 ≈ 0.00139.
        super.onOutputSizeChanged(width, height);
        // texel size is the reciprocal of the output size
        setFloat(texelWidthLocation, 1f/width);
        setFloat(texelHeightLocation, 1f/height);
    }
    

}
