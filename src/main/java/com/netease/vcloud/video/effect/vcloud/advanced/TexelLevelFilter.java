/*
 * Drives a GPUImageFilter whose fragment shader takes two uniforms: a texel step derived from the
 * output size and a float picked from an integer level. onInit looks up both uniform locations
 * once the base class has built the program, then reapplies the stored level; onOutputSizeChanged
 * recomputes the texel step on every resize.
 */
package com.netease.vcloud.video.effect.vcloud.advanced;

import android.content.Context;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GPUImageFilter;

public class TexelLevelFilter extends GPUImageFilter {
    private static String fragmentShaderSource = StringResolver.resolve("");
    private int texelSizeLocation;
    /**
     * The default of 10 lies outside 0-5, so until setLevel gets a mapped value this class writes
     * nothing to the level uniform.
     */
    private int level = 10;
    private int levelLocation;
    public TexelLevelFilter(Context context) {
        super(StringResolver.resolve(""), fragmentShaderSource,  context);
    }
    @Override
    protected void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        levelLocation = GLES20.glGetUniformLocation(getProgram(), StringResolver.resolve(""));
        // Replays the level stored before init, now that levelLocation is resolved.
        setLevel(level);
    }

    private void setTexelSize(final float w, final float h) {
        // Each component spans two texels in normalized coordinates; a 720x1280 output gives about
        // 0.00278 and 0.00156.
        setFloatVec2(texelSizeLocation, new float[] { 2.0f / w, 2.0f / h });
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    // Levels 0-5 map to fixed uniform values; any other level leaves the uniform unchanged.
    public void setLevel(int level){
        this.level = level;
        if(level == 0){
            setFloat(levelLocation, 0.0f);
        }else if(level == 1){
            setFloat(levelLocation, 1.0f);
        }else if(level == 2){
            setFloat(levelLocation, 0.8f);
        }else if(level == 3){
            setFloat(levelLocation, 0.6f);
        }else if(level == 4){
            setFloat(levelLocation, 0.4f);
        }else if(level == 5){
            setFloat(levelLocation, 0.333333f);
        }
    }
}
