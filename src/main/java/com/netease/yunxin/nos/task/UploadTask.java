/*
 * Runs one file upload and resumes it from a saved upload context when one is stored for the same
 * file path. run restores the context and token from shared preferences, takes a MIME type from
 * the file extension, and passes both to a FileUploader together with an UploadTaskListener. The
 * listener saves the context and token as the upload goes on. It clears them on success or on a
 * 403 failure and forwards each event to the caller's UploadCallback. An exception thrown while
 * creating or running the uploader is reported as a 400 failure.
 */
package com.netease.yunxin.nos.task;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gardalix.StringResolver;
import com.netease.yunxin.nos.model.UploadCallback2;
import com.netease.yunxin.nos.model.UploadParams2;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.nos.upload.PrefsHelper;
import com.netease.yunxin.nos.upload.PrefsStore;

import java.io.File;

public final class UploadTask implements Runnable {
    private final PrefsHelper prefs;
    private String filePath;
    /**
     * Public so the caller can set it before run. It must be non-null by the time the upload
     * parameters are built, either from the caller or from a stored token.
     */
    public NosToken token;
    private Object tag;
    private UploadCallback callback;
    private FileUploader uploader;

    public UploadTask(PrefsHelper prefs, String  filePath, Object tag, UploadCallback  callback) {
        this.prefs = prefs;
        this.filePath = filePath;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NosToken token = null;
        String path = filePath;
        String value = "";
        // The saved upload context is keyed by a resolved prefix plus the file path, so each path
        // has at most one resumable upload under this key. A null path gives the key suffix
        // "null".
        String key = StringResolver.resolve("").concat(String.valueOf(path));
        String  uploadContext = PrefsHelper.getPrefs().getString(key,null);

        if (!TextUtils.isEmpty( uploadContext)) {

            String cachedPath = filePath;
            // The stored token is read under a second path-based key only when a context exists,
            // so a stored token without a context is ignored.
            String tokenString = PrefsHelper.getPrefs().getString(StringResolver.resolve("").concat(String.valueOf(cachedPath)), null);

            if (tokenString!=null) {
                token = NosToken.parseTokenFromString(tokenString);
            }
            // If no token is stored or it fails to parse, the token set by the caller stays in
            // place.
            if (token != null) {
                this.token = token;
            }
        }
        UploadParams2 param= new UploadParams2(this.token.getToken(), this.token.getBucket(), this.token.getObjectName());
        //获取上传文件的mimetype
        String name = filePath;
        if (!TextUtils.isEmpty(name)) {
            // The extension is taken after the last dot and must be all letters or digits.
            // "/sdcard/Photo.JPG" gives "jpg". "/data/x.y/file" gives "y/file", which fails the
            // check, and "file." gives an empty extension, so both leave the MIME type empty.
            name = name.toLowerCase();
            int dotIndex;
            if ((dotIndex = name.lastIndexOf('.')) != -1) {
                dotIndex++;
                boolean validExtension = true;

                for(int i = dotIndex; i < name.length(); ++i) {
                    char ch = name.charAt(i);
                    if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9')) {
                        validExtension = false;
                        break;
                    }
                }

                if(validExtension){
                    value = name.substring(dotIndex, name.length());
                        }
            }

            if (!TextUtils.isEmpty(value)) {
                // Android returns null for an unknown extension, so mimeType can be null as well
                // as empty.
                value = MimeTypeMap.getSingleton().getMimeTypeFromExtension(value);
            }
        }
        param.mimeType = value;
        // Any exception from creating or running the uploader, such as a missing file, is caught
        // here and reported through onFailure with status 400 and the exception message after a
        // resolved prefix.
        try {
            File  file  = new File(this.filePath);

            this.uploader = FileUploader.create(NosFacade.getNosComponent().getContext(), file, this.tag,  uploadContext, param, new UploadTask.UploadTaskListener(this.prefs, this.filePath, this.token, this.callback));
            this.uploader.run();
        } catch (Exception e) {
            UploadCallback  currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onFailure(this.tag, 400, StringResolver.resolve("") + e.getMessage());
            }
        }
    }

    /**
     * Passes uploader events on to the caller's callback and keeps the stored resume state in step
     * with the outcome.
     */
    static final class UploadTaskListener implements UploadCallback2 {
        private final PrefsHelper prefs;
        private String filePath;
        private NosToken token;
        private UploadCallback callback;

        UploadTaskListener(PrefsHelper  prefs, String  filePath, NosToken  token, UploadCallback  callback) {
            this.prefs = prefs;
            this.filePath = filePath;
            this.token = token;
            this.callback = callback;
        }

        /**
         * Writes the upload context and the serialized token under path-based keys built the same
         * way run builds them. apply updates the in-memory preferences at once and writes them to
         * disk in the background.
         */
        @Override
        public final void saveToken(String  uploadContext) {
            String contextPath = this.filePath;
            String key = StringResolver.resolve("").concat(String.valueOf(contextPath));
            SharedPreferences.Editor  contextEditor = PrefsHelper.getPrefs().edit();
            contextEditor.putString(key,uploadContext);
            contextEditor.apply();
            String tokenPath = this.filePath;
            NosToken currentToken = this.token;
            SharedPreferences.Editor tokenEditor = PrefsHelper.getPrefs().edit();
            tokenEditor.putString(StringResolver.resolve("").concat(String.valueOf(tokenPath)),     NosToken.saveTokenToString(currentToken));
            tokenEditor.apply();

        }

        @Override
        public final void handleFailure(UploadResult  result) {
            UploadCallback  currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onFailure(result.tag, result.statusCode, result.message);
            }

            // A 403 drops both stored entries, so the next attempt for this file starts without
            // the old context and token. Other failures keep the entries for a resume and store
            // null under a separate resolved key.
            if (result.statusCode == 403) {
                PrefsHelper.removeValue(this.filePath);
                PrefsHelper.removeCachedValue(this.filePath);
            } else {
                PrefsStore.savePrefString(NosFacade.getNosComponent().getContext(),StringResolver.resolve("")     , null);
            }

        }

        @Override
        public final void handleCancel(UploadResult  result) {
            UploadCallback  currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onCanceled(result.tag);
            }

        }

        @Override
        public final void onProgress(Object tag, long current, long total) {
            UploadCallback  currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onProgress(tag, current, total);
            }

        }

        /**
         * The stored resume state is cleared before the callback runs. The object name reported
         * comes from the token captured when the listener was built, not from the result.
         */
        @Override
        public final void handleSuccess(UploadResult  result) {
            PrefsHelper.removeValue(this.filePath);
            PrefsHelper.removeCachedValue(this.filePath);
            UploadCallback  currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onSuccess(result.tag, this.token.getObjectName());
            }

        }
    }
}
