package com.netease.vcloud.video.effect.vcloud.advanced.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A GPU image filter: a shader program drawn over the input texture. Subclasses bind their extra
 * textures around the draw and queue GL work with runOnDraw (run on the GL thread before drawing).
 */
public class GPUImageFilter {

    public static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "}\n";

    /** The app context the filter loads its textures from. */
    public final Context context;
    private final String vertexShader;
    private final String fragmentShader;
    private final LinkedList<Runnable> pendingDraws = new LinkedList<>();

    protected int programId;
    protected int intensityLocation;
    protected Bitmap bitmap;
    protected int attribPosition;
    protected int attribTextureCoordinate;
    protected int uniformTexture;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;

    public GPUImageFilter(String vertexShader, String fragmentShader, Context context) {
        this.vertexShader = vertexShader == null || vertexShader.isEmpty() ? DEFAULT_VERTEX_SHADER : vertexShader;
        this.fragmentShader = fragmentShader;
        this.context = context;
    }

    /** Builds the program (on the GL thread). */
    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onInit() {
        programId = GLUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(programId, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    protected void onInitialized() {
    }

    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    protected void onDestroy() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Strength of the effect, 0..1. */
    public void setIntensity(float intensity) {
    }

    public int getProgram() {
        return programId;
    }

    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    /** Draws the input texture through the filter. */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformTexture, 0);
        bindTextures();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        unbindTextures();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (pendingDraws) {
            pendingDraws.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable r;
            synchronized (pendingDraws) {
                r = pendingDraws.pollFirst();
            }
            if (r == null) {
                return;
            }
            r.run();
        }
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(final int location, final float[] values) {
        runOnDraw(() -> GLES20.glUniform2fv(location, 1, values, 0));
    }
}
