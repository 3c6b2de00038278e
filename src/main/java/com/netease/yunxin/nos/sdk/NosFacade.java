package com.netease.yunxin.nos.sdk;

import com.netease.yunxin.nos.task.UploadTask;
import com.netease.yunxin.nos.upload.PrefsHelper;
import com.netease.yunxin.nos.upload.TokenFetcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Entry of the NOS uploader: holds the component the host SDK registers and runs uploads. */
public final class NosFacade {

    private static volatile NosComponent component;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NosFacade() {
    }

    public static void init(NosComponent nosComponent) {
        component = nosComponent;
    }

    public static NosComponent getNosComponent() {
        if (component == null) {
            throw new IllegalStateException("NosFacade.init has not been called");
        }
        return component;
    }

    public static String buildFormatUrl(String objectKey) {
        String format = getNosComponent().getDownloadUrlFormat();
        return format == null ? objectKey : String.format(format, objectKey);
    }

    /** Fetches a token for the account and uploads the file on the upload thread. */
    public static void upload(final String filePath, final String accid, final String openid,
                              final Object tag, final UploadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NosToken token = TokenFetcher.fetchToken(accid, openid);
                if (token == null) {
                    if (callback != null) {
                        callback.onFailure(tag, 500, null);
                    }
                    return;
                }
                UploadTask task = new UploadTask(new PrefsHelper(), filePath, tag, callback);
                task.token = token;
                task.run();
            }
        });
    }
}
