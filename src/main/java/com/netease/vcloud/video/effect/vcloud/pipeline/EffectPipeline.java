/*
 * Runs effect passes on GL textures and reads a rendered frame back to the CPU. Each apply method
 * creates its pass on first call and delegates to it. readFrame binds the given framebuffer and
 * copies RGBA pixels, either through two alternating pixel buffer objects or, after a mapping
 * failure, with a blocking glReadPixels. It then converts them to YUV420 unless RGBA is asked for.
 * The returned arrays are reused fields, so each call overwrites what the previous one returned.
 */
package com.netease.vcloud.video.effect.vcloud.pipeline;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class EffectPipeline {
  // OpenGL read pixels using PBO
  private boolean useDirectRead = true;

  // pixel extraction
  private byte[] pixelBytes;
  /**
   * Sized width*height*3/2 for YUV420: 1280x720 gives 1,382,400 bytes, against 3,686,400 for the
   * RGBA array.
   */
  private byte[] yuvBytes;
  private ByteBuffer pixelBuffer;
  /**
   * Alternates between 0 and 1 on each PBO read; the modulo 2 in readPixelsPbo matches pboCount.
   */
  private int pboIndex;
  private int pboCount = 2;
  private int[] pboIds;

  // passes
  private LutEffect lutEffect;
  private ColorEffect colorEffect;
  private ScaleEffect scaleEffect;
  private OverlayEffect overlayEffect;
  private WatermarkEffect watermarkEffect;

  private void readPixelsPbo(int width, int height) {
    // Reallocation is keyed on byte count only, so swapping 1280x720 for 720x1280 keeps the same
    // arrays and buffers.
    if (pixelBytes == null || pixelBytes.length != width * height * 4) {
      pixelBytes = new byte[width * height * 4];
      yuvBytes = new byte[width * height * 3 / 2];
      allocPbos(width, height);
    }

    // Each call starts an asynchronous read into one buffer and maps the other, which holds the
    // previous call's frame, so the bytes returned lag one frame behind; on the very first call
    // the mapped buffer has not been read into yet.
    pboIndex = (pboIndex + 1) % 2;
    int nextIndex = (pboIndex + 1) % 2;
    // directly read to pbo
    GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
    GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
    VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
    // map pbo to buffer
    GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextIndex]);
    Buffer buffer =
            GLES30.glMapBufferRange(
                    GLES30.GL_PIXEL_PACK_BUFFER,
                    0,
                    width * height * 4,
                    GLES30.GL_MAP_READ_BIT);
    if (buffer != null) {
      ((ByteBuffer) buffer)
              .order(ByteOrder.nativeOrder())
              .get(pixelBytes, 0, width * height * 4);
    } else {
      AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
      // A null mapping switches all later frames to the blocking path for good.
      useDirectRead = false;
    }
    GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
    GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
  }

  private void allocPbos(int width, int height) {
    // Old buffers are deleted before new ones are generated, so a resize does not leak the
    // previous pair.
    if (pboIds != null) {
      GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
    }
    IntBuffer ids = IntBuffer.allocate(pboCount);
    GLES30.glGenBuffers(pboCount, ids);
    pboIds = ids.array();
    for (int i = 0; i < pboIds.length; i++) {
      GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
      // Null data only reserves width*height*4 bytes per buffer; GL_DYNAMIC_READ hints that the
      // CPU reads it repeatedly.
      GLES30.glBufferData(
              GLES30.GL_PIXEL_PACK_BUFFER, width * 4 * height, null, GLES30.GL_DYNAMIC_READ);
      GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }
  }

  private void readPixelsSync(int width, int height) {
    // Wraps pixelBytes, which exists by now because useDirectRead starts true and only the PBO
    // path, after allocating, turns it off.
    if (pixelBuffer == null) {
      pixelBuffer = ByteBuffer.wrap(pixelBytes);
    }
    pixelBuffer.position(0);
    GLES20.glReadPixels(
            0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
  }

  public VideoEffect.TextureData applyLut(
          int texture, int width, int height, int lutTexture, int lutSideN) {
    if (this.lutEffect == null) {
      this.lutEffect = new LutEffect();
    }
    return this.lutEffect.apply(texture, width, height, lutTexture, lutSideN);
  }

  public VideoEffect.TextureData applyColor(int texture, int width, int height, int index) {
    if (this.colorEffect == null) {
      this.colorEffect = new ColorEffect();
    }
    return this.colorEffect.apply(texture, width, height, index);
  }

  public VideoEffect.TextureData applyOverlay(
          int texture, int width, int height, int overlayTexture, int overlayX, int overlayY, int overlayBlendMode) {
    if (this.overlayEffect == null) {
      this.overlayEffect = new OverlayEffect();
    }
    return this.overlayEffect.apply(texture, width, height, overlayTexture, overlayX, overlayY, overlayBlendMode);
  }

  public VideoEffect.TextureData applyWatermark(
          int texture, int frameWidth, int frameHeight, int faceTexture, Bitmap bitmap, int markWidth, int markHeight) {
    if (this.watermarkEffect == null) {
      this.watermarkEffect = new WatermarkEffect();
    }
    return this.watermarkEffect.apply(texture, frameWidth, frameHeight, faceTexture, bitmap, markWidth, markHeight);
  }

  /**
   * 读取帧，返回该帧的yuv或者rgba数据
   * @param texFramebufferId 要读取的帧缓冲
   * @param width 宽度
   * @param height 高度
   * @param format 指明读取数据的格式，不指定或为null的时，默认为DataFormat.YUV420
   * @return 读取到的byte数组
   */
  public byte[] readFrame(int texFramebufferId, int width, int height, VideoEffect.DataFormat format) {
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texFramebufferId);
    // The framebuffer stays bound through the read, since both paths read from the currently bound
    // one.
    if (this.useDirectRead) {
      readPixelsPbo(width, height);
    } else {
      readPixelsSync(width, height);
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    // Any format other than YUV420 or null returns the RGBA array itself, not a copy.
    if (format == null || format == VideoEffect.DataFormat.YUV420) {
      VideoEffect.TOYUV(
              pixelBytes,
              VideoEffect.DataFormat.RGBA.ordinal(),
              width,
              height,
              0,
              yuvBytes,
              width,
              height);
      return yuvBytes;
    }
    return pixelBytes;
  }

  /**
   * Each pass is released and nulled, so a later apply call builds a fresh one; nulling pboIds
   * keeps a repeated release from deleting the buffers twice.
   */
  public void release() {
    if (this.lutEffect != null) {
      this.lutEffect.release();
      this.lutEffect = null;
    }
    if (this.colorEffect != null) {
      this.colorEffect.release();
      this.colorEffect = null;
    }
    if (this.scaleEffect != null) {
      this.scaleEffect.release();
      this.scaleEffect = null;
    }
    if (this.overlayEffect != null) {
      this.overlayEffect.release();
      this.overlayEffect = null;
    }
    if (this.watermarkEffect != null) {
      this.watermarkEffect.release();
      this.watermarkEffect = null;
    }
    if (pboIds != null) {
      GLES30.glDeleteBuffers(this.pboCount, IntBuffer.wrap(pboIds));
      pboIds = null;
    }
  }
}
