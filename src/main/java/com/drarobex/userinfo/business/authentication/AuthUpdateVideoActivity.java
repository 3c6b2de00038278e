/*
 * Collects two short videos, uploads each one as soon as it is picked, and then submits the two
 * server-returned values together. Each image view opens a 5 to 20 second video picker whose
 * request code (1 or 2) names its slot, and onActivityResult checks the size, shows the pick and
 * calls uploadVideo for that slot. uploadVideo stores the returned video value into videoUrl1 or
 * videoUrl2. submitVideoAuth refuses to run until both are non-empty and closes the screen on
 * success. An optional preview URL from the intent is shown in an ImagePreviewDialog at start.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tool.tool.ImageLoader;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.drarobex.userinfo.business.authentication.dialog.ImagePreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class AuthUpdateVideoActivity extends YRBaseActivity {
    private String previewUrl;
    private ImageView videoView1;
    private ImageView videoView2;

    /**
     * Local path of the last pick per slot; it is assigned before the size check, so it can name a
     * file that was then rejected.
     */
    private String videoPath1 = "";
    private String videoPath2 = "";

    /**
     * Server-returned value per slot; only a successful upload writes it, and submission needs
     * both. An empty string, not null, means the slot has no upload yet.
     */
    private String videoUrl1 = "";
    private String videoUrl2 = "";

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update_video;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        previewUrl = intent.getStringExtra(StringResolver.resolve(""));
        // The preview dialog only opens when the caller passed a non-empty URL.
        if (!TextUtils.isEmpty(previewUrl)) {
            new ImagePreviewDialog(this, previewUrl, StringResolver.resolve("")).show();
        }
        videoView1 = findViewById(R.id.iv_image1);
        videoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is both the picker request code and the slot number, which ties the
                // result to videoView1 and videoUrl1.
                openVideoPicker(1);
            }
        });

        videoView2 = findViewById(R.id.iv_image2);
        videoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPicker(2);
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVideoAuth();
            }
        });
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * 上传视频
     */
    private void uploadVideo(String path, final int index) {
        // An empty path stops here before any network work.
        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();

        final File file = new File(path);
        String fileName = file.getName();
        // fileName is set before the try, so if the charset name is rejected the raw file name is
        // sent.
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(StringResolver.resolve(""),
                fileName, requestBody);
        showLoadingView();
        // index is final so the callback can route the returned value into the slot that was
        // picked; a second pick for the same slot overwrites the earlier value.
        UserInfoApi2.uploadAuthVideo(body)
                .compose(ApiParams.process()).subscribeWith(new ApiCallback<GetVideoFileNameFromAuthRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleResult(GetVideoFileNameFromAuthRespBean bean) {
                hideLoadingView();
                // Index 1 writes videoUrl1, and any other index writes videoUrl2.
                if (index == 1) {
                    videoUrl1 = bean.getVideo();
                } else {
                    videoUrl2 = bean.getVideo();
                }
            }

            @Override
            public void handleException(Throwable e, String className, String msg) {
                // On failure the slot keeps its earlier value, if any, and the error text supplied
                // by the callback is shown.
                hideLoadingView();
                toastMessage(msg);
            }
        });
    }

    /**
     * One clip of 5..20 seconds, with recording capped at 20 seconds; requestCode is passed
     * straight through so the result lands in the matching slot.
     */
    private void openVideoPicker(int requestCode) {
        PictureSelectionModel pictureModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo());
        pictureModel.previewVideo(true);
        pictureModel.videoMaxSecond(20);
        pictureModel.videoMinSecond(5);
        pictureModel.recordVideoSecond(20);
        pictureModel.minSelectNum(1);
        pictureModel.maxSelectNum(1);
        pictureModel.imageEngine(GlideEngine.getInstance());
        pictureModel.forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null) {
                    // Request code 1 fills slot 1, and every other code fills slot 2.
                    if (requestCode == 1) {
                        videoPath1 = mediaList.get(0).getPath();
                        final File file = new File(videoPath1);
                        // 50 * 1024 * 1024 = 52,428,800 bytes; a larger file is neither shown nor
                        // uploaded, so the slot's videoUrl keeps its previous value.
                        if (file.length() > 50 * 1024 * 1024) { // 文件大小大于50m
                            toastMessage(StringResolver.resolve(""));
                            return;
                        }
                        ImageLoader.loadImage(mContext, file.toString(), videoView1);
                        // The upload starts right after the pick rather than on submit, so submit
                        // only needs the returned values.
                        uploadVideo(videoPath1, 1);
                    } else {
                        videoPath2 = mediaList.get(0).getPath();
                        final File file = new File(videoPath2);
                        if (file.length() > 50 * 1024 * 1024) { // 文件大小大于50m
                            toastMessage(StringResolver.resolve(""));
                            return;
                        }
                        ImageLoader.loadImage(mContext, file.toString(), videoView2);
                        uploadVideo(videoPath2, 2);
                    }
                }
            }
        }
    }

    /**
     * 提交视频认证
     */
    private void submitVideoAuth() {
        // Both slots must have finished uploading; slot 1 is checked first, so its message is the
        // one shown when both are missing.
        if (TextUtils.isEmpty(videoUrl1)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(videoUrl2)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        UserInfoApi2.submitVideoAuth(videoUrl1, videoUrl2)
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String className, String msg) {
                        // On failure only the loading view is hidden; no message is shown and the
                        // screen stays open.
                        hideLoadingView();
                    }

                    @Override
                    public void handleResult(Void v) {
                        // Success shows a confirmation toast and closes the screen.
                        hideLoadingView();
                        toastMessage(StringResolver.resolve(""));
                        finish();
                    }
                });
    }
}
