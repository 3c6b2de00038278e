/*
 * Lets the user pick one piece of media and upload it as a single multipart file part through
 * UserInfoApi2, closing the screen when the server answers with code 200. The int extra read into
 * authType chooses the mode: 2 means a 5 to 20 second video sent with uploadAuthImage, and any
 * other value, including the default 0 when the extra is absent, means a square-cropped,
 * compressed image sent with uploadAuthFile. Tapping the photo view opens the gallery, and
 * onActivityResult stores the chosen path in imagePath and shows it. The submit button then
 * uploads whatever imagePath holds at that moment. A non-empty imageUrl passed in the intent is
 * shown first in an ImagePreviewDialog.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.business.authentication.dialog.ImagePreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import io.reactivex.functions.Consumer;

public class AuthUpdateActivity extends YRBaseActivity {
    /**
     * Mode switch read once from the intent; 2 selects video in every branch of this class, every
     * other value selects image.
     */
    private int authType;

    /**
     * Remote image handed in by the caller; it is only used to open the preview dialog, and only
     * when non-empty.
     */
    private String imageUrl;
    private ImageView photoView;
    private TopBarView topBar;
    private TextView tipsView;

    /**
     * Local path of the chosen file, set only by onActivityResult; it stays null until the user
     * picks something, and the upload methods reject that with a toast.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields 0, so the screen falls back to image mode.
        authType = intent.getIntExtra(StringResolver.resolve(""), 0);
        imageUrl = intent.getStringExtra(StringResolver.resolve(""));

        photoView = findViewById(R.id.iv_image);
        topBar = findViewById(R.id.title_layout);
        tipsView = findViewById(R.id.tv_tips);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint follows the mode, and both methods read imagePath at tap time, so
                // the latest successful pick is the one sent.
                if(authType == 2){
                    uploadAuthImage(imagePath);
                }else{
                    uploadAuthFile(imagePath);
                }
            }
        });

        // Only video mode overrides the title and tip text; image mode keeps what the layout
        // defines.
        if (authType == 2) {
            topBar.setTitle(StringResolver.resolve(""));
            tipsView.setText(StringResolver.resolve(""));
        }

        if(!TextUtils.isEmpty(imageUrl)){
            // Both branches open the same dialog type and differ only in the label text passed in.
            if (authType == 2) {
                new ImagePreviewDialog(this, imageUrl, StringResolver.resolve("")).show();
            }else{
                new ImagePreviewDialog(this, imageUrl, StringResolver.resolve("")).show();
            }
        }
    }

    /**
     * The request code given to forResult (2 for video, 1 for image) is what onActivityResult
     * tests later, so it must stay in step with authType.
     */
    private void showPicker(){
        if (authType == 2) {
            PictureSelectionModel pictureModel = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo());
            pictureModel.previewVideo(true);
            // Clip length is bounded to 5..20 seconds for both picking and recording, and exactly
            // one clip must be chosen.
            pictureModel.videoMaxSecond(20);
            pictureModel.videoMinSecond(5);
            pictureModel.recordVideoSecond(20);
            pictureModel.minSelectNum(1);
            pictureModel.maxSelectNum(1);
            pictureModel.imageEngine(GlideEngine.getInstance());
            pictureModel.forResult(2);
        }else{
            PictureSelectionModel pictureModel = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage());
            // Compression is enabled because onActivityResult reads getCompressPath for this
            // request code; cropping is fixed to a 1:1 square.
            pictureModel.compress(true);
            pictureModel.enableCrop(true);
            pictureModel.withAspectRatio(1, 1);
            pictureModel.minSelectNum(1);
            pictureModel.imageSpanCount(4);
            pictureModel.selectionMode(1);
            pictureModel.imageEngine(GlideEngine.getInstance());
            pictureModel.forResult( 1);
        }
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; uploads go straight from this activity to UserInfoApi2.
        return null;
    }

    /**
     * 上传认证凭证
     */
    private void uploadAuthFile(String path) {
        // An empty path means nothing was picked; the method returns before the loading view is
        // shown, so no hide call is needed.
        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();

        final File file = new File(path);
        String fileName = file.getName();
        // fileName is set before the try, so if the charset name is rejected the raw file name is
        // sent instead of the encoded one.
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The whole file becomes one multipart form part under a single field name.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        UserInfoApi2.uploadAuthFile(MultipartBody.Part.createFormData(StringResolver.resolve(""),
                fileName, requestBody))
                .subscribe(new Consumer<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean repResultBaseBean) throws Exception {
                        // Loading is hidden first on every path so the spinner never outlives the
                        // request. A null body counts as a network failure; otherwise the server
                        // message is always shown, and only code 200 closes the screen, so other
                        // codes leave the user here to pick again and retry.
                        hideLoadingView();
                        if (null == repResultBaseBean) {
                            ToastUtils.showToastResId(mContext, R.string.net_network_error);
                            return;
                        }
                        toastMessage(repResultBaseBean.getMessage());
                        if(repResultBaseBean.getCode() == 200){
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any stream error, including a failure reading the file, ends here with a
                        // generic network message.
                        hideLoadingView();
                        ToastUtils.showToastResId(mContext, R.string.net_network_error);
                    }
                });
    }

    private void uploadAuthImage(String path) {
        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();

        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();

        // From here the request is built exactly as in uploadAuthFile, but sent to the
        // uploadAuthImage endpoint, which this class uses in video mode.
        final File file = new File(path);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        UserInfoApi2.uploadAuthImage(MultipartBody.Part.createFormData(StringResolver.resolve(""),
                fileName, requestBody))
                .subscribe(new Consumer<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean repResultBaseBean) throws Exception {
                        // Response handling matches uploadAuthFile: null is a network error, the
                        // message is always shown, and code 200 finishes.
                        hideLoadingView();
                        if (null == repResultBaseBean) {
                            ToastUtils.showToastResId(mContext, R.string.net_network_error);
                            return;
                        }
                        toastMessage(repResultBaseBean.getMessage());
                        if(repResultBaseBean.getCode() == 200){
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingView();
                        ToastUtils.showToastResId(mContext, R.string.net_network_error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker or getting no data leaves imagePath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null) {
                    // Request code 2 comes from video mode; the raw path is used because the video
                    // picker is not set to compress.
                    if (requestCode == 2) {
                        final File file = new File(mediaList.get(0).getPath());
                        // 50 * 1024 * 1024 = 52,428,800 bytes; a larger clip is rejected before
                        // imagePath is touched, so any earlier pick stays selected.
                        if (file.length() > 50 * 1024 * 1024) { // 文件大小大于50m
                            toastMessage(StringResolver.resolve(""));
                            return;
                        }
                        imagePath =  mediaList.get(0).getPath();
                        ImageLoader.loadImage(mContext, file.toString(), photoView);
                    } else {
                        // In image mode the compressed copy, not the original path, is both stored
                        // for upload and displayed.
                        imagePath =  mediaList.get(0).getCompressPath();
                        ImageLoader.loadImage(mContext, imagePath, photoView);
                    }
                }
            }
        }
    }
}
