/*
 * Lets the user pick one image or one video from the gallery, preview it, and upload it to the
 * server, returning the server's resource record to the caller. The extras read in
 * initEventAndData decide the mode (mediaType 1 is video, anything else is image) and whether an
 * existing resource is being replaced. Tapping the preview opens the picker with request code 11
 * or 12, and onActivityResult stores the chosen file in selectedPath. The top bar's text menu then
 * passes that path to uploadFile, which finishes the activity with result code 200 only when the
 * server accepts it.
 */
package com.drarobex.userinfo.business.child.friend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.drarobex.userinfo.bean.ResourceInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class AddMediaActivity extends YRBaseActivity {

    private TopBarView topBar;
    private TextView tips;
    private TextView addTips;

    private ImageView imageIcon;
    private ImageView videoIcon;

    private ImageView previewImage;
    /**
     * Content of the existing resource, used only to load the initial preview.
     */
    private String content;
    /**
     * 1 selects video mode; any other value, including the default 0 when the extra is missing,
     * selects image mode.
     */
    private int mediaType;
    /**
     * Existing resource passed in by the caller, or null when adding a new one; its id goes with
     * the upload.
     */
    private ResourceInfo resourceInfo;
    /**
     * Local path of the most recent accepted pick; while it is null or empty the upload is
     * refused.
     */
    private String selectedPath;

    /**
     * Wraps the file at path in a multipart part and sends it to the video or image upload
     * endpoint chosen by mediaType, handling the reply on the observer below.
     */
    private void uploadFile(String path) {
        File file = new File(path);

        // If URL-encoding throws, the raw file name is kept as the fallback.
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(StringResolver.resolve(""), fileName, requestBody);
        // Stays 0 when no existing resource was passed in.
        int id = 0;
        if (resourceInfo != null) {
            id = resourceInfo.getId();
        }

        // The loading view is hidden again only in onNext or onError, so both paths must call
        // hideLoadingView.
        showLoadingView();
        ((mediaType == 1) ? UserInfoApi2.uploadVideo(id, part) : UserInfoApi2.uploadImage(id, part)).subscribe(new Observer<BaseNewRespBean<ResourceInfo>>() {

            @Override
            public void onNext(@NotNull BaseNewRespBean<ResourceInfo> videoInfoBeanBaseRespBean) {
                hideLoadingView();

                // The server's message is shown whether or not the upload succeeded.
                if (videoInfoBeanBaseRespBean != null) {
                    ToastUtils.showToast(mContext, videoInfoBeanBaseRespBean.getMessage());
                }

                // Success needs both code 200 and non-null data; any other reply leaves the
                // activity open so the user can retry.
                if (videoInfoBeanBaseRespBean == null || videoInfoBeanBaseRespBean.getCode() != 200
                        || videoInfoBeanBaseRespBean.getData() == null) {
                    return;
                }

                Intent data = new Intent();
                data.putExtra(StringResolver.resolve(""), videoInfoBeanBaseRespBean.getData());
                // Uses 200 as the result code rather than Activity.RESULT_OK, so the caller must
                // compare against 200.
                setResult(200, data);
                finish();

            }

            @Override
            public void onError(@NotNull Throwable e) {
                ToastUtils.showToastResId(mContext, R.string.net_network_error);
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_media;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        tips = findViewById(R.id.tv_tips);
        addTips = findViewById(R.id.tv_add_tips);

        topBar = findViewById(R.id.title_layout);

        imageIcon = findViewById(R.id.iv_icon_img);
        videoIcon = findViewById(R.id.iv_icon_video);

        previewImage = findViewById(R.id.riv_image);

        if (getIntent() != null) {
            mediaType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
            resourceInfo = (ResourceInfo) getIntent().getSerializableExtra(StringResolver.resolve(""));

            // When editing, shows the current content in the preview and, for a video, the play
            // overlay icon.
            if (resourceInfo != null) {
                content = resourceInfo.getContent();
                ImageLoader.loadImage(this, content, previewImage);
                if (mediaType == 1) {
                    videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only video mode relabels the title, the tips and the icon; image mode keeps the layout's
        // defaults.
        if (mediaType == 1) {
            topBar.setTitle(StringResolver.resolve(""));
            tips.setText(StringResolver.resolve(""));
            addTips.setText(StringResolver.resolve(""));
            imageIcon.setImageResource(R.drawable.userinfo_add_media_video_icon);
        }

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Upload runs only after a pick has been accepted in onActivityResult.
                if (!TextUtils.isEmpty(selectedPath)) {
                    uploadFile(selectedPath);
                } else {
                    toastMessage(StringResolver.resolve(""));
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType == 1) {
                    // video picker, result comes back with request code 12
                    PictureSelectionModel pictureSelectionModel = PictureSelector.create(AddMediaActivity.this).openGallery(PictureMimeType.ofVideo());
                    pictureSelectionModel.previewVideo(true);
                    // A minimum and maximum of 1 means exactly one video comes back.
                    pictureSelectionModel.minSelectNum(1);
                    pictureSelectionModel.maxSelectNum(1);
                    pictureSelectionModel.imageEngine(GlideEngine.getInstance());
                    pictureSelectionModel.forResult(12);
                } else {
                    // image picker, result comes back with request code 11
                    PictureSelectionModel pictureSelectionModel = PictureSelector.create(AddMediaActivity.this).openGallery(PictureMimeType.ofImage());
                    // Compression must stay on, because onActivityResult reads the image from
                    // getCompressPath.
                    pictureSelectionModel.compress(true);
                    pictureSelectionModel.minSelectNum(1);
                    pictureSelectionModel.imageSpanCount(4);
                    pictureSelectionModel.selectionMode(1);
                    pictureSelectionModel.imageEngine(GlideEngine.getInstance());
                    pictureSelectionModel.forResult(11);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent is ignored and leaves selectedPath unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 11) {
                List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
                if (selectedImages != null) {
                    // Only the first selected item is used, previewed from its compressed file.
                    previewImage.setImageURI(Uri.fromFile(new File(selectedImages.get(0).getCompressPath())));
                    selectedPath = selectedImages.get(0).getCompressPath();
                }
            } else if (requestCode == 12) {
                List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
                if (selectedImages != null) {
                    File file = new File(selectedImages.get(0).getPath());
                    // 50 * 1024 * 1024 = 52,428,800 bytes; a larger video is rejected before
                    // selectedPath is set, so any earlier valid pick stays selected.
                    if (file.length() > 50 * 1024 * 1024) {
                        toastMessage(StringResolver.resolve(""));
                        return;
                    }
                    ImageLoader.loadImage(this, file.toString(), previewImage);
                    selectedPath = selectedImages.get(0).getPath();
                    videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; the network calls are made directly from this activity.
        return null;
    }
}
