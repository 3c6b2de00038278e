/*
 * Draws a shader program that samples two extra textures alongside the input texture handed to the
 * base render. A caller passes both texture ids through render or renderWithTextures, which store
 * them in textureId and textureId2 before rendering. onDraw then binds them, setting the two
 * samplers to units 3 and 4, and feeds the two coordinate buffers to the attributes. onInit looks
 * up the handles once, so the program must be initialized before any draw.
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

public class DualTextureFilter extends BaseFilter {
    /**
     * Sampler uniform handles found in onInit; onDraw sets textureHandle to unit 3 and
     * textureHandle2 to unit 4.
     */
    public int     textureHandle;
    public int     textureHandle2;
    public int     positionHandle;
    public int     texCoordHandle;
    /**
     * Ids bound in onDraw; they stay -1 until a render call stores the caller's textures.
     */
    public int     textureId        = -1;
    public int     textureId2       = -1;
    /**
     * Direct native-order buffers of 32 bytes, i.e. eight floats or four 2-component coordinates,
     * both filled from the same RotationUtil array.
     */
    private ByteBuffer texCoordBuffer;
    private ByteBuffer vertexBuffer;

    /**
     * Delegates to the two-argument constructor, which builds the buffers, so they exist whichever
     * constructor is used.
     */
    public DualTextureFilter(String fragmentShader) {
        this(StringResolver.resolve(""), fragmentShader);
        initBuffers(Rotation.NORMAL, false, true);
    }

    // The two extra arguments are taken as the textures for the second and third sampler.
    @Override
    public int render(int inputTexture, int texture, int texture2) {
        // This override has the same signature as the base render(texture, width, height), so a
        // three-int call here never sets a size and draws at the current outputWidth and
        // outputHeight.
        return renderWithTextures(inputTexture, texture, texture2, outputWidth, outputHeight);
    }

    @Override
    public boolean onInit() {
        boolean b = super.onInit();
        // Makes the program current so the lookups and attribute enables below apply to it.
        GLES20.glUseProgram(getProgramId());
        this.positionHandle = GLES20.glGetAttribLocation(getProgramId(), StringResolver.resolve(""));
        this.texCoordHandle = GLES20.glGetAttribLocation(getProgramId(), StringResolver.resolve(""));
        this.textureHandle = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
        this.textureHandle2 = GLES20.glGetUniformLocation(getProgramId(), StringResolver.resolve(""));
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        return b;
    }

    @Override
    protected void onDraw() {
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, this.textureId);
        GLES20.glUniform1i(this.textureHandle, 3);
        // The pointer reads two floats per vertex from the buffer's current position, so the
        // position is reset to 0 before every draw.
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, 5126, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        // The second texture uses another unit so it does not replace the first binding.
        GLES20.glActiveTexture(33988);
        GLES20.glBindTexture(3553, this.textureId2);
        GLES20.glUniform1i(this.textureHandle2, 4);
        this.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, 5126, false, 0, this.texCoordBuffer);
    }

    /**
     * Calls the base render through super because this class's own render(int,int,int) would read
     * width and height as texture ids.
     */
    public int renderWithTextures(int inputTexture, int textureId, int textureId2, int width, int height) {
        this.textureId = textureId;
        this.textureId2 = textureId2;
        return super.render(inputTexture, width, height);
    }

    public DualTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        initBuffers(Rotation.NORMAL, false, true);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    /**
     * Both constructors pass NORMAL with a vertical flip. Only the FloatBuffer views are written
     * and flipped, so each ByteBuffer's own position stays 0.
     */
    public void initBuffers(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = RotationUtil.getTextureCoordinates(rotation, flipHorizontal, flipVertical);
        this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = this.vertexBuffer.asFloatBuffer();
        asFloatBuffer.put(coords);
        asFloatBuffer.flip();
        this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        asFloatBuffer = this.texCoordBuffer.asFloatBuffer();
        asFloatBuffer.put(coords);
        asFloatBuffer.flip();
    }
}
