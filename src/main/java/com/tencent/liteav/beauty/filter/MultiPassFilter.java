/*
 * Smooths skin through a chain of GL passes run on a reduced-size copy of the input. a(width,
 * height) picks the reduction factor, sizes every sub-pass and rebuilds eight framebuffer/texture
 * pairs: five at the reduced size and three at full size. b() creates and sets up the sub-passes,
 * and b(int) runs them in order: downscale, blur, sharpen and source combining steps, a second
 * blur of each result, upscale, and a final combine with the untouched input. The sub-passes and
 * framebuffers are shared state, so b() and then a(width, height) must run before b(int), which
 * indexes framebuffers.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.beauty.NativeLoad;

/**
 * 实时磨皮算法
 *
 */
public class MultiPassFilter extends com.tencent.liteav.basic.opengl.BaseFilter {

    private SourcePass sourcePass;
    private BlurPass blurPass;
    private SharpenPass sharpenPass;
    /**
     * Divisor for the reduced size; it starts at 4 and is picked again on each resize unless
     * sizeAdaptive is set.
     */
    private float scale;
    /**
     * Eight slots: indices 0–4 are at the reduced size, and 5–7 are at the output size.
     */
    private int[]   framebuffers;
    private int[]   textures;
    /**
     * inputPass handles both the downscale and the upscale.
     */
    private com.tencent.liteav.basic.opengl.BaseFilter inputPass;
    int scaledWidth;
    int scaledHeight;
    //为true时不按输出尺寸调整缩放比例
    boolean sizeAdaptive;
    private FinalPass finalPass;
    private static class SourcePass extends SingleTextureFilter {
        public SourcePass(String string) {
            super(string);
        }

        @Override
        public boolean b() {
            if (super.b()) {
                return true;
            }
            return false;
        }
    }

    //最终滤镜
    private static class FinalPass extends DualTextureFilter{
        public FinalPass(String string) {
            super(string);
        }

        @Override
        public boolean b() {
            if (super.b()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Its program is loaded from the native library under index 2, and its texel step is scale
     * divided by its own output size.
     */
    private static class SharpenPass extends SingleTextureFilter {
        int      texelXLoc;
        int      texelYLoc;
        float    scale;

        public SharpenPass() {
            super(null, null);
            // At a reduced width of 180, the 1.5 default gives a step of 1.5/180, about 0.0083.
            scale = 1.5f;
        }

        @Override
        public boolean a() {
            //着色器程序由本地库加载
            NativeLoad.getInstance();
            // initialized becomes true only for a non-zero program id with a successful b(); c()
            // runs in either case.
            programId = NativeLoad.nativeLoadGLProgram(2);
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
            if (super.b()) {
                texelXLoc = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));//虚化参数值
                texelYLoc = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));//虚化参数值
                return true;
            }

            return false;
        }

        void setScale(float scale) {
            this.scale = scale;
            a(texelXLoc, this.scale / outputWidth);//虚化参数值
            a(texelYLoc, this.scale / outputHeight);//虚化参数值
        }

        @Override
        public void a(int width, int height) {
            super.a(width, height);
            // The texel steps depend on size, so they are sent again after each resize.
            setScale(scale);
        }
    }

    public MultiPassFilter() {
        scale = 4f;
        framebuffers = null;
        textures = null;
    }

    @Override
    public void a(int width, int height) {
        // An unchanged size keeps the existing framebuffers and does not rebuild anything.
        if (outputHeight == height && outputWidth == width) {
            return;
        }

        super.a(width, height);

        // If the shorter side is under 540, scale is 1 and the work runs at full size; otherwise
        // it is 4. So 720x1280 becomes 180x320, while 480x640 stays at full size.
        if (!sizeAdaptive) {
            if (width < height) {
                scale = (width < 540) ? 1f : 4f;
            } else {
                scale = (height < 540) ? 1f : 4f;
            }
        }

        // The cast truncates, so a width of 722 at scale 4 gives 180.
        scaledWidth = (int)(width / scale);
        scaledHeight  = (int)(height / scale);

        // Every sub-pass works at the reduced size except finalPass, which writes at full size.
        inputPass.a(scaledWidth, scaledHeight);
        sharpenPass.a(scaledWidth, scaledHeight);
        sourcePass.a(scaledWidth, scaledHeight);
        finalPass.a(width, height);
        //虚化滤镜（模糊滤镜）
        blurPass.a(scaledWidth, scaledHeight);

        //重新生成帧缓冲
        if (null != framebuffers) {
            // Old objects are deleted before new ones are generated, so each resize replaces the
            // previous eight pairs.
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            GLES20.glDeleteTextures(framebuffers.length, textures, 0);
            framebuffers = null;
            textures = null;
        }
        //创建帧缓冲
        framebuffers = new int[8];
        //创建纹理输入
        textures = new int[framebuffers.length];
        GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
        GLES20.glGenTextures(framebuffers.length, textures, 0);

        for (int i = 0; i < framebuffers.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Slots 5 and 6 hold the upscaled results and slot 7 the final output, so they need
            // the full size.
            if (i >= 5)
               GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            else
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, scaledWidth, scaledHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering lets reduced-size textures be sampled smoothly when they are read
            // at full size.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);//设置放大过滤方式
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);//设置缩小过滤方式

            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);//设置纹理坐标映射方式
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
            // Unbinding leaves the default framebuffer and no texture bound after each slot is set
            // up.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public boolean b() {
        boolean ret = super.b();
        if (ret) {
            // Each sub-pass is constructed in turn, but its a() runs only while every earlier step
            // has succeeded.
            blurPass = new BlurPass();
            if (ret) {
                ret = blurPass.a();
            }
            sharpenPass = new SharpenPass();
            if (ret) {
                ret = sharpenPass.a();
            }
            sourcePass = new SourcePass(StringResolver.resolve(""));

            if (ret) {
                ret = sourcePass.a();
            }
            finalPass = new FinalPass(StringResolver.resolve(""));
            if (ret) {
                ret = finalPass.a();
            }
            inputPass = new com.tencent.liteav.basic.opengl.BaseFilter();
            inputPass.a(true);
            if (ret) {
                ret = inputPass.a();
            }
            if (ret) {
                return true;
            }
        }

        // Any failed step ends with d() and false.
        d();
        return false;


    }

    @Override
    public void e() {
        // Cleanup runs only for an initialized filter; framebuffers can still be null here if no
        // size was ever set.
        if (initialized) {
            super.e();

            blurPass.d();
            sharpenPass.d();
            sourcePass.d();
            finalPass.d();
            inputPass.d();

            if (null != framebuffers) {
                GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
                GLES20.glDeleteTextures(framebuffers.length, textures, 0);
                framebuffers = null;
            }
            textures = null;
        }
    }

    @Override
    public int b(int inputTextureId) {
        int inputTexture, blurInTexture,
            sharpInTexture, sharpOutTexture,
            sourceTexture, sourceOutTexture,
            dstTexture, dstOutTexture,
            dstInTexture, outputTexture;

        inputTexture = inputTextureId;
        // The downscale runs only when scale is not 1, with the viewport first set to the reduced
        // size.
        if (scale != 1.f) {
            GLES20.glViewport(0, 0, scaledWidth, scaledHeight);//设置绘制区域。offsetX，offsetY，width，height
            inputTexture = inputPass.b(inputTextureId);
        }

        //模糊处理
        blurInTexture = blurPass.a(inputTexture, framebuffers[4], textures[4]);

        // The sharpen pass combines the input with its blur into slot 0.
        sharpOutTexture = sharpenPass.renderWithTexture(inputTexture, blurInTexture, framebuffers[0], textures[0]);
        sharpInTexture = sharpOutTexture;
        // The source pass combines the sharpened result with the same blur into slot 1.
        sourceTexture = sourcePass.renderWithTexture(sharpInTexture, blurInTexture, framebuffers[1], textures[1]);
        sourceOutTexture = sourceTexture;

        // The sharpened and source results are each blurred again, into slots 2 and 3.
        dstTexture = blurPass.a(sharpInTexture, framebuffers[2], textures[2]);
        dstOutTexture = dstTexture;

        dstTexture = blurPass.a(sourceOutTexture, framebuffers[3], textures[3]);
        sourceOutTexture = dstTexture;

        dstInTexture = dstOutTexture;

        // When the work ran at reduced size, the viewport is set back to full size and both
        // blurred results are upscaled into slots 5 and 6.
        if (scale != 1.f) {
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            dstOutTexture = inputPass.a(dstOutTexture, framebuffers[5], textures[5]);
            dstInTexture = dstOutTexture;

            sourceOutTexture = inputPass.a(sourceOutTexture, framebuffers[6], textures[6]);
        }

        // finalPass combines the two blurred results with the original input texture, writing at
        // full size into slot 7.
        dstOutTexture = finalPass.renderWithTextures(dstInTexture, sourceOutTexture, inputTextureId, framebuffers[7], textures[7]);
        outputTexture = dstOutTexture;

        return outputTexture;
    }
}
