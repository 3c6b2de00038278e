package com.netease.neliveplayer;

import android.content.Context;

import java.util.Map;

/** Process-wide state of the live player: context, decoder support and the log upload listener. */
public final class NEPlayerGlobal {

    /** Uploads a log document instead of the built-in uploader; returns whether it was uploaded. */
    public interface OnDataUploadListener {
        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filePaths);
    }

    private static Context context;
    private static boolean swSupported = true;
    private static OnDataUploadListener uploadListener;

    private NEPlayerGlobal() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setSwSupported(boolean supported) {
        swSupported = supported;
    }

    public static boolean isSwSupported() {
        return swSupported;
    }

    public static void setUploadListener(OnDataUploadListener listener) {
        uploadListener = listener;
    }

    public static OnDataUploadListener getUploadListener() {
        return uploadListener;
    }

    public static boolean useDefaultUploader() {
        return uploadListener == null;
    }
}
