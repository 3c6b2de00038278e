/*
 * One offscreen draw pass: it samples an input texture with a cached shader program and draws it
 * into its own framebuffer-backed texture. setSize creates that framebuffer and texture,
 * initProgram picks an external-OES or 2D program once and caches its locations, and render then
 * draws and returns a TextureData naming the output. The vertex, texture-coordinate and index
 * buffers are not assigned in this class and must be set before drawing.
 */
package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RenderPass {
  void setSize(int width, int height) {
    this.width = width;
    this.height = height;

    // A previous pair is deleted before a new one is made, so resizing replaces them rather than
    // leaking them.
    if (framebuffer != -1) {
      GLES20.glDeleteFramebuffers(1, new int[] { framebuffer }, 0);
      GLES20.glDeleteTextures(1, new int[] { texture }, 0);
    }

    int[] fbos = new int[1];
    int[] faceTex = new int[1];
    GLHelper.createCamFrameBuff(fbos, faceTex, width, height);
    this.framebuffer = fbos[0];
    this.texture = faceTex[0];
  }

  void initProgram(int textureTarget) {
    // Later calls are ignored, so the texture target is fixed by the first call.
    if (initialized) {
      return;
    }
    this.textureTarget = textureTarget;

    if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
      this.program = GLHelper.createOESProgram();
    } else if (this.textureTarget == GLES20.GL_TEXTURE_2D) {
      this.program = GLHelper.create2DProgram();
    }

    GLES20.glUseProgram(this.program);

    this.textureUniformLocation =
            GLES20.glGetUniformLocation(this.program, StringResolver.resolve(""));
    this.positionLocation = GLES20.glGetAttribLocation(this.program, StringResolver.resolve(""));
    this.texCoordLocation = GLES20.glGetAttribLocation(this.program, StringResolver.resolve(""));

    initialized = true;
  }

  VideoEffect.TextureData render(int inputTexture, int width, int height) {
    renderToFramebuffer(inputTexture);
    VideoEffect.TextureData td = new VideoEffect.TextureData();
    td.textureId = this.texture;
    td.frameBuffer = this.framebuffer;
    // The returned size comes from the arguments, while the viewport uses the size given to
    // setSize.
    td.width = width;
    td.height = height;
    return td;
  }

  private void renderToFramebuffer(int inputTexture) {
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    drawTexture(inputTexture);
    // glFinish blocks until the draw completes, so the output texture is fully written when render
    // returns.
    GLES20.glFinish();
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  void drawTexture(int inputTexture) {
    GLES20.glUseProgram(this.program);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTexture);
    } else if (this.textureTarget == GLES20.GL_TEXTURE_2D) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
    }
    // Points the sampler at texture unit 0, matching the texture bound above.
    GLES20.glUniform1i(this.textureUniformLocation, 0);

    // Holds lock while the vertex and coordinate buffers are attached, so code that synchronizes
    // on the same object cannot swap them mid-setup.
    synchronized (lock) {
      GLHelper.enableVertex(
              this.positionLocation, this.texCoordLocation, this.vertexBuffer, this.texCoordBuffer);
    }

    GLES20.glViewport(0, 0, width, height);
    GLES20.glClearColor(0f, 0f, 0f, 0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glDrawElements(
            GLES20.GL_TRIANGLES, this.indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);

    // Attributes, texture and program are unbound so the next pass starts from a clean GL state.
    GLHelper.disableVertex(this.positionLocation, this.texCoordLocation);
    if (this.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    } else if (this.textureTarget == GLES20.GL_TEXTURE_2D) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    GLES20.glUseProgram(0);
  }

  public void release() {
    // Does nothing before initProgram; the framebuffer and texture are deleted only if setSize
    // created them.
    if (!initialized) return;

    GLES20.glDeleteProgram(this.program);
    if (this.framebuffer != -1) {
      GLES20.glDeleteFramebuffers(1, new int[] { framebuffer }, 0);
      GLES20.glDeleteTextures(1, new int[] { texture }, 0);
    }
  }

  /**
   * -1 marks that no framebuffer exists yet.
   */
  int framebuffer = -1;
  int texture = -1;
  int program;
  int width;
  int height;
  int textureUniformLocation;
  int positionLocation;
  int texCoordLocation;
  private int textureTarget = GLES20.GL_TEXTURE_2D;
  FloatBuffer vertexBuffer;
  FloatBuffer texCoordBuffer;
  ShortBuffer indexBuffer;
  final Object lock = new Object();
  private boolean initialized = false;
}
