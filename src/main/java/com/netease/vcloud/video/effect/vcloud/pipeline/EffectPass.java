package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.GLUtils;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

/** A render pass drawing the full frame with its own fragment shader (a plain copy when it has none). */
abstract class EffectPass extends RenderPass {
    private final String fragmentShader;
    private boolean programReady;

    EffectPass(String fragmentShader) {
        this.fragmentShader = fragmentShader;
        vertexBuffer = GLHelper.floatBuffer(GLHelper.QUAD_POSITIONS);
        texCoordBuffer = GLHelper.floatBuffer(GLHelper.QUAD_TEX_COORDS);
        indexBuffer = GLHelper.shortBuffer(GLHelper.QUAD_INDICES);
    }

    /** Sizes the output framebuffer and builds the program, on the GL thread, before a draw. */
    void prepare(int width, int height) {
        if (framebuffer == -1 || this.width != width || this.height != height) {
            setSize(width, height);
        }
        if (programReady) {
            return;
        }
        initProgram(GLES20.GL_TEXTURE_2D);
        if (fragmentShader != null) {
            GLES20.glDeleteProgram(program);
            program = GLUtils.loadProgram(GLHelper.VERTEX_SHADER, fragmentShader);
        }
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniformLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        onProgramReady(program);
        programReady = true;
    }

    void onProgramReady(int program) {
    }

    /** Blends a texture over the output framebuffer in the (x, y, w, h) area. */
    void drawOver(int texture, int x, int y, int w, int h, int srcFactor, int dstFactor) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(srcFactor, dstFactor);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUniformLocation, 0);
        synchronized (lock) {
            GLHelper.enableVertex(positionLocation, texCoordLocation, vertexBuffer, texCoordBuffer);
        }
        GLES20.glViewport(x, y, w, h);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLHelper.disableVertex(positionLocation, texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
