// Stand-in for the GPU beauty-filter engine (process.render.filter, maker unknown, a renderer not rebuilt):
// keeps the filter values and overlay it is given and hands each frame's texture back unchanged.
package process.render.filter;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.util.HashMap;
import java.util.Map;

public class FrameFilterEngine {

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFlipX(boolean flip) {
            return this;
        }

        public Builder setFlipY(boolean flip) {
            return this;
        }

        public Builder setSmooth(boolean smooth) {
            return this;
        }

        public Builder setMirror(boolean mirror) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public FrameFilterEngine build() {
            return new FrameFilterEngine();
        }
    }

    private final Map<Integer, Float> values = new HashMap<>();
    private final Map<String, Float> namedValues = new HashMap<>();
    private boolean overlayVisible;
    private String overlayText;

    public void setFilterValue(int filterEnum, float value) {
        values.put(filterEnum, value);
    }

    public void setFilterValueByName(String filterName, float value) {
        namedValues.put(filterName, value);
    }

    public int processFrame(int textureId, SurfaceTexture surfaceTexture, int inWidth, int inHeight, int outWidth,
                            int outHeight, int rotation, float[] transform) {
        return textureId;
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public void setOverlayText(String text) {
        overlayText = text;
    }

    public void release() {
        values.clear();
        namedValues.clear();
    }
}
