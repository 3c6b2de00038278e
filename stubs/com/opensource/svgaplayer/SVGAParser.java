// Stand-in for SVGAPlayer-Android's SVGAParser (not served): loads an animation file from a URL or the assets
// on a background thread and hands it over on the main thread; the file's content is not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        load(url::openStream, callback);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        load(() -> context.getAssets().open(name), callback);
    }

    private void load(final Source source, final ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                final SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
                mainHandler.post(() -> callback.onComplete(entity));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(callback::onError);
            }
        }).start();
    }
}
