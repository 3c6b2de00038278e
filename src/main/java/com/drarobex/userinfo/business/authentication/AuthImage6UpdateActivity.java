/*
 * Lets the user pick three to six gallery images and upload them together in one multipart
 * request. On start it reads an optional path from the intent and, if one is present, shows it in
 * a PreviewDialog. Tapping the placeholder image or an image in the grid opens the picture
 * selector. Its result replaces selectedMedia and the grid contents. The submit button turns
 * selectedMedia into one form-data part per image and posts them through UserInfoApi2. A
 * successful upload shows a toast and closes the screen.
 */
package com.drarobex.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.business.authentication.dialog.PreviewDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthImage6UpdateActivity extends YRBaseActivity {
    private ImageView previewImageView;
    private RecyclerView imageRecyclerView;
    private ImageUpdateAdapter imageAdapter;

    /**
     * Optional intent extra, used only to show the preview dialog when it is non-empty.
     */
    private String sourcePath;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update6;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        sourcePath = getIntent().getStringExtra(StringResolver.resolve(""));
        previewImageView = findViewById(R.id.iv_image);
        imageRecyclerView = findViewById(R.id.rcv_images);
        findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImages();
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureSelector();
            }
        });

        if (!TextUtils.isEmpty(sourcePath)) {
            PreviewDialog previewDialog = new PreviewDialog(this, sourcePath, StringResolver.resolve(""));
            previewDialog.show();
        }

        imageAdapter = new ImageUpdateAdapter();
        // Three-column grid of the picked images, backed by selectedMedia after each selection.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on a cell's image view reopen the selector; other child views are
                // ignored here.
                if (R.id.iv_image == view.getId()) {
                    openPictureSelector();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && data != null) {
            // Once a selection returns, the single placeholder image is hidden and the grid takes
            // its place.
            previewImageView.setVisibility(View.GONE);
            // 图片选择
            selectedMedia.clear();
            selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));

            imageAdapter.setNewData(selectedMedia);
        }
    }

    /**
     * Shared by onActivityResult, the adapter and uploadImages; as a field initializer it runs
     * when the activity is constructed, before any of them.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    private void openPictureSelector() {
        PictureSelectionModel model = PictureSelector.create(AuthImage6UpdateActivity.this)
                .openGallery(PictureMimeType.ofImage());
        // With compression on, uploadImages takes the compressed path for each item whose
        // isCompressed() is true.
        model.compress(true);

        model.imageSpanCount(4);

        model.selectionMode(2);

        // The 3-to-6 range matches the guard in uploadImages, which rejects fewer than three.
        model.maxSelectNum(6);

        model.minSelectNum(3);

        model.imageEngine(GlideEngine.getInstance());
        // The chosen images arrive in onActivityResult.
        model.forResult(1);
    }

    private void uploadImages() {
        // Two picked images, or none, show the toast and send nothing.
        if (selectedMedia.size() < 3) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        showLoadingView();

        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            String imagePath = selectedMedia.get(i).isCompressed() ? selectedMedia.get(i).getCompressPath() : selectedMedia.get(i).getPath();
            File imageFile = new File(imagePath);
            String url = imageFile.getName();
            try {
                // The part's filename is URL-encoded; if the encoding is unsupported, the raw name
                // set just above is kept.
                String encodedFileName = URLEncoder.encode(imageFile.getName(), StringResolver.resolve(""));
                url = encodedFileName;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Every image goes under the same form field name, so six images make six parts in
            // selection order.
            parts.add(buildUploadPart(StringResolver.resolve(""), imageFile, url));
        }

        UserInfoApi2.uploadImages(parts)
                .compose(UserUnlockState.process())
                .subscribeWith(new ApiCallback<Void>(AuthImage6UpdateActivity.this, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void data) {
                        hideLoadingView();
                        toastMessage(StringResolver.resolve(""));
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String errorNo, String msg) {
                        // The selection is kept, so the user can submit again without re-picking.
                        hideLoadingView();
                    }
                });
    }

    /**
     * Wraps the file in a request body with the resolved media type and attaches it under
     * partName, reporting fileName as its filename.
     */
    private MultipartBody.Part buildUploadPart(String partName, File file, String fileName) {
        return MultipartBody.Part.createFormData(partName,
                fileName,
                RequestBody.create(MediaType.parse(StringResolver.resolve("")),
                        file)
        );
    }

}
