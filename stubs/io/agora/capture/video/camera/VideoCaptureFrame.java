// Stand-in for Agora's video-capture module (io.agora.capture, no published build): one camera frame as a texture.
package io.agora.capture.video.camera;

import android.graphics.SurfaceTexture;

public class VideoCaptureFrame {

    /** The frame's size and texture format. */
    public static class Format {
        private int width;
        private int height;
        private int texFormat;

        public Format(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getTexFormat() {
            return texFormat;
        }

        public void setTexFormat(int texFormat) {
            this.texFormat = texFormat;
        }
    }

    public Format format;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public float[] textureTransform;
    public int rotation;

    public VideoCaptureFrame(Format format, int textureId, int rotation) {
        this.format = format;
        this.textureId = textureId;
        this.rotation = rotation;
    }
}
