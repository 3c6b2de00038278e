/*
 * Draws a shader program that samples one extra texture alongside the input passed to the base
 * render. setTextureAndRender or renderWithTexture stores the extra texture id just before
 * rendering. onDraw binds it, sets its sampler to unit 3 and feeds texCoordBuffer to the attribute
 * found in onInit. ToneFilter builds on this class.
 */
package com.tencent.liteav.beauty.filter;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.opengl.BaseFilter;
import com.tencent.liteav.basic.opengl.Rotation;
import com.tencent.liteav.basic.opengl.RotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SingleTextureFilter extends BaseFilter {
    /**
     * Stays -1 when onInit fails, which makes onDraw skip the attribute setup.
     */
    public int      positionHandle = -1;
    public int      textureId      = -1;
    public  int      textureHandle;
    private ByteBuffer texCoordBuffer;

    public SingleTextureFilter(String fragmentShader) {
        this(StringResolver.resolve(""), fragmentShader);
    }

    /**
     * Fills a 32-byte direct buffer, four 2-float coordinates, from RotationUtil. The two-argument
     * constructor calls it with NORMAL and a vertical flip, and the other constructor delegates
     * there, so the buffer is never null after construction.
     */
    public void initBuffers(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = RotationUtil.getTextureCoordinates(rotation, flipHorizontal, flipVertical);
        this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = this.texCoordBuffer.asFloatBuffer();
        asFloatBuffer.put(coords);
        asFloatBuffer.flip();
    }

    @Override
    public boolean onInit() {
        boolean b = super.onInit();
        // Handles are only looked up when the base init succeeded.
        if (b) {
            this.positionHandle = GLES20.glGetAttribLocation(getProgramId(), StringResolver.resolve(""));
            this.textureHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
            GLES20.glEnableVertexAttribArray(this.positionHandle);
        }
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDraw() {
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, this.textureId);
        GLES20.glUniform1i(this.textureHandle, 3);
        if (this.positionHandle != -1) {
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            // The pointer reads from the current position, so it is reset to 0 on every draw.
            this.texCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, this.texCoordBuffer);
        }
    }

    public SingleTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        initBuffers(Rotation.NORMAL, false, true);
    }

    /**
     * Draws at the filter's current outputWidth and outputHeight; renderWithTexture takes an
     * explicit size instead.
     */
    public int setTextureAndRender(int id, int textureId) {
        this.textureId = textureId;
        return render(id, outputWidth, outputHeight);
    }

    public int renderWithTexture(int id, int textureId, int width, int height) {
        this.textureId = textureId;
        return render(id, width, height);
    }
}
