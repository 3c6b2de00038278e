// Stand-in for Agora's video-capture module (io.agora.capture, camera + GL pipeline, no published build): keeps
// the capture settings and state and runs the preprocessor's set-up and release; no camera is opened, so no
// frames are produced.
package io.agora.capture.video.camera;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {

    private final Context context;
    private final IPreprocessor preprocessor;
    private int width;
    private int height;
    private int frameRate;
    private TextureView preview;
    private boolean capturing;
    private boolean frontFacing = true;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context;
        this.preprocessor = preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setLocalPreview(TextureView preview) {
        this.preview = preview;
    }

    public void startCapture() {
        if (!capturing) {
            capturing = true;
            if (preprocessor != null) {
                preprocessor.initPreprocessor();
            }
        }
    }

    public void stopCapture() {
        if (capturing) {
            capturing = false;
            if (preprocessor != null) {
                preprocessor.releasePreprocessor(null);
            }
        }
    }

    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }
}
