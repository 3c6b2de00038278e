/*
 * Lets the user pick, crop and upload a square cover image, then returns the server's path to the
 * caller. Tapping the image opens a gallery picker whose result sets localCoverPath and the
 * preview. Tapping submit uploads that path as a multipart file. A successful upload puts the
 * returned path into the result intent and finishes; a failure hides the loading view and shows a
 * dialog. No presenter is used.
 */
package com.obderen.agora.business.openliveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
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
import com.melvodex.uikit.TopBarView;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateLiveRoomCoverActivity extends YRBaseActivity {

    private ImageView coverImage;

    /**
     * Compressed path of the last picked image. It is null until a pick succeeds, and uploadCover
     * turns that into a toast.
     */
    private String localCoverPath;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_liveroom_cover_update;
    }

    @Override
    protected Presenter initPresenter() {
        // There is no presenter; the upload calls BannerApi directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent intent = getIntent();

        coverImage = findViewById(R.id.iv_image);
        TopBarView titleLayout = findViewById(R.id.title_layout);
        TextView tvTips = findViewById(R.id.tv_tips);

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadCover(localCoverPath);
            }
        });

    }

    private void uploadCover(String path) {
        // Submitting before an image is chosen only shows a toast and sends nothing.
        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        File file = new File(path);
        String displayFileName = file.getName();
        // The file name is URL-encoded with a resolved charset; if that charset is unsupported,
        // the raw name from the line above is kept.
        try {
            displayFileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The file is sent as a multipart form part under a resolved field name and media type,
        // with common request parameters added by ApiParams.newParams().
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        Observable call = BannerApi.uploadFile(MultipartBody.Part.createFormData(StringResolver.resolve(""), displayFileName, requestBody)).compose(ApiParams.newParams());
        ApiCallback<String> callback = new ApiCallback<String>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                // The loading view is hidden on both outcomes; on failure a centered confirm
                // dialog reports the error.
                hideLoadingView();
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mContext);
                alertDialogBuilder.setTitle(StringResolver.resolve(""));
                alertDialogBuilder.setMessage(StringResolver.resolve(""));
                alertDialogBuilder.setPositiveText(StringResolver.resolve(""));
                alertDialogBuilder.setNegativeText(StringResolver.resolve(""));
                alertDialogBuilder.setGravity(Gravity.CENTER);
                alertDialogBuilder.setListener(new DialogClickListener() {
                    @Override
                    public void onPosClick() {

                    }

                    @Override
                    public void onNegClick() {

                    }
                });
                alertDialogBuilder.build().show();
            }

            @Override
            public void handleResult(String path) {
                hideLoadingView();
                Intent intent = new Intent();
                // The server path goes back in the result intent, and the settings screen reads it
                // in its onActivityResult and loads it into its cover view.
                intent.putExtra(StringResolver.resolve(""), path);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Both toast hooks return false, which leaves error feedback to the dialog in
            // handleException.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        };
        call.subscribe(callback);
        Disposable disposable = (Disposable) callback;
    }

    private void openImagePicker() {
        // The gallery is limited to images, with cropping fixed at a 1:1 ratio, compression on and
        // four images per row; forResult(1) sends the pick back to onActivityResult.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(UpdateLiveRoomCoverActivity.this).openGallery(PictureMimeType.ofImage());
        pictureSelectionModel.enableCrop(true);
        pictureSelectionModel.compress(true);
        pictureSelectionModel.withAspectRatio(1, 1);
        pictureSelectionModel.minSelectNum(1);
        pictureSelectionModel.imageSpanCount(4);
        pictureSelectionModel.selectionMode(1);
        pictureSelectionModel.imageEngine(GlideEngine.getInstance());
        pictureSelectionModel.forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Any request code is accepted. The first item's compressed path is used, which
            // matches compress(true) in openImagePicker, and it is shown as the preview.
            List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(data);
            if (selectImages != null) {
                localCoverPath = selectImages.get(0).getCompressPath();
                ImageLoader.loadImage(this, localCoverPath, coverImage);
            }
        }
    }


}
