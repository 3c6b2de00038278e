package com.netease.yunxin.nos.task;

import android.content.Context;

import com.netease.yunxin.nos.exception.NosException;
import com.netease.yunxin.nos.model.UploadCallback2;
import com.netease.yunxin.nos.model.UploadParams2;
import com.netease.yunxin.nos.net.NosUtils;
import com.netease.yunxin.nos.upload.NosUploader;

import java.io.File;

/** Runs one NosUploader for a file on the calling thread. */
public final class FileUploader extends NosUploader implements Runnable {

    private FileUploader(Context context, File file, Object tag, String uploadContext, UploadParams2 params) {
        super(context, params.token, params.bucket, params.objectName, file, tag, uploadContext, params);
    }

    public static FileUploader create(Context context, File file, Object tag, String uploadContext,
                                      UploadParams2 params, UploadCallback2 callback) throws NosException {
        NosUtils.validateUpload(context, file, tag == null ? file : tag, params, callback);
        if (params.contentType == null) {
            params.contentType = params.mimeType;
        }
        FileUploader uploader = new FileUploader(context, file, tag, uploadContext, params);
        uploader.callback = callback;
        return uploader;
    }

    @Override
    public void run() {
        upload();
    }

    public void cancel() {
        cancelled = true;
    }
}
