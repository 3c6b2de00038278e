package com.tencent.liteav.basic.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES20 filter: a shader program drawn over a full-screen quad, into the screen or its own framebuffer.
 * The vendor's short names (a(), b(), c(), d(), e(), o(), a(w, h), b(tex) ...) lead, one after the other,
 * to the long ones, so a subclass may override either name.
 */
public class BaseFilter {
    private static final String DEFAULT_VERTEX =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n"
            + "void main() {\n  gl_Position = position;\n  textureCoordinate = inputTextureCoordinate.xy;\n}\n";
    private static final String DEFAULT_FRAGMENT =
            "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    public int programId;
    public boolean initialized;
    public int outputWidth;
    public int outputHeight;
    protected final String vertexShader;
    protected final String fragmentShader;
    protected int positionLocation = -1;
    protected int texCoordLocation = -1;
    protected int textureLocation = -1;
    private boolean useFrameBuffer;
    private int frameBuffer = -1;
    private int frameTexture = -1;
    private final FloatBuffer cubeBuffer = floats(CUBE);
    private final FloatBuffer texBuffer = floats(RotationUtil.getTextureCoordinates(Rotation.NORMAL, false, false));

    public BaseFilter() {
        this(DEFAULT_VERTEX, DEFAULT_FRAGMENT);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader == null || vertexShader.isEmpty() ? DEFAULT_VERTEX : vertexShader;
        this.fragmentShader = fragmentShader == null || fragmentShader.isEmpty() ? DEFAULT_FRAGMENT : fragmentShader;
    }

    // ---- program: a() -> loadProgram() -> initProgram() ----

    public boolean a() {
        return loadProgram();
    }

    public boolean loadProgram() {
        return initProgram();
    }

    public boolean initProgram() {
        programId = linkProgram(vertexShader, fragmentShader);
        initialized = programId != 0 && b();
        c();
        return initialized;
    }

    // ---- init: b() -> onInit(); c() -> onInitialized() ----

    public boolean b() {
        return onInit();
    }

    public boolean onInit() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        return true;
    }

    public void c() {
        onInitialized();
    }

    public void onInitialized() {
    }

    // ---- size and target ----

    public void a(int width, int height) {
        onSizeChanged(width, height);
    }

    public void onSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        if (useFrameBuffer) {
            deleteFrameBuffer();
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBuffer = ids[0];
            GLES20.glGenTextures(1, ids, 0);
            frameTexture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void a(boolean use) {
        setUseFrameBuffer(use);
    }

    public void setUseFrameBuffer(boolean use) {
        setRenderToTexture(use);
    }

    public void setRenderToTexture(boolean use) {
        useFrameBuffer = use;
    }

    // ---- drawing: b(tex) -> processFrame(tex) -> process(tex); a(tex, fb, fbTex) -> render(...) ----

    public int b(int texture) {
        return processFrame(texture);
    }

    public int processFrame(int texture) {
        return process(texture);
    }

    public int process(int texture) {
        return useFrameBuffer ? render(texture, frameBuffer, frameTexture) : render(texture, -1, -1);
    }

    public int a(int texture, int frameBufferId, int frameBufferTexture) {
        return render(texture, frameBufferId, frameBufferTexture);
    }

    /** Draws the texture into the framebuffer (-1: the screen); returns the texture that holds the result. */
    public int render(int texture, int frameBufferId, int frameBufferTexture) {
        if (!initialized) {
            return -1;
        }
        if (frameBufferId != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        }
        GLES20.glUseProgram(programId);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLocation, 0);
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (frameBufferId != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return frameBufferTexture;
        }
        return texture;
    }

    protected void onDraw() {
    }

    // ---- release: d() -> destroy() -> release() -> e() -> onDestroy() ----

    public void d() {
        destroy();
    }

    public void destroy() {
        release();
    }

    public void release() {
        e();
        initialized = false;
    }

    public void e() {
        onDestroy();
    }

    public void onDestroy() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        deleteFrameBuffer();
    }

    // ---- program id and uniforms ----

    public int o() {
        return getProgramId();
    }

    public int getProgramId() {
        return getProgram();
    }

    public int getProgram() {
        return programId;
    }

    public void a(int location, float value) {
        setFloat(location, value);
    }

    public void setFloat(int location, float value) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform1f(location, value);
    }

    public void setFloatVec2(int location, float[] value) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform2fv(location, 1, value, 0);
    }

    public void setFloatVec4(int location, float[] value) {
        GLES20.glUseProgram(programId);
        GLES20.glUniform4fv(location, 1, value, 0);
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameBuffer = -1;
            frameTexture = -1;
        }
    }

    private static int linkProgram(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
