/*
 * Collects feedback text, an optional contact and up to three gallery photos, then sends them. The
 * photo strip shows selectedMedia, which ends with an empty slot while fewer than three photos are
 * picked. photoCount counts only real photos, and the click, delete and picker-result handlers
 * keep it and the list in step. Submitting checks the inputs, then uploads the photos one at a
 * time and stores the value the server returns for each. After the last upload it posts the
 * feedback with those values joined together.
 */
package com.drarobex.userinfo.business.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.BitmapUtils;
import com.melvodex.uikit.SimpleTextWatcher;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.UploadReportPhotoResBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 意见反馈
 */
public class FeedbackActivity extends YRBaseActivity {


    /**
     * Read at validation and submit time only; assigned in initEventAndData, so they are null
     * before that runs.
     */
    EditText contentEdit,
            contactEdit;

    TextView textCount;

    private PhotoAdapter imageAdapter;

    RecyclerView imageList;

    // An empty LocalMedia at the end of the list acts as the "add photo" slot
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Values returned by the server per uploaded photo, in upload order; cleared at the start of
     * each submit attempt.
     */
    private List<String> uploadedImages = new ArrayList<>();

    /**
     * Number of real photos in selectedMedia, excluding the empty slot; it stays between 0 and 3
     * through the picker and delete handlers.
     */
    private int photoCount = 0;

    /**
     * Returns false for null or empty input, otherwise requires the whole string to match the
     * resolved pattern, since String.matches does not accept partial matches.
     */
    public static boolean isValidContact(String contact) {
        String phoneRegex = StringResolver.resolve("");
        if (TextUtils.isEmpty(contact)) {
            return false;
        }
        return contact.matches(phoneRegex);
    }

    private void submitFeedback() {
        String contact = contactEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // The first image starts the builder and each later one is preceded by the resolved
        // separator, so three images give "a" + sep + "b" + sep + "c" with no leading separator.
        StringBuilder photos = new StringBuilder();
        for (String image : uploadedImages) {
            if (TextUtils.isEmpty(photos)) {
                photos = new StringBuilder(image);
            } else {
                photos.append(StringResolver.resolve(""));
                photos.append(image);
            }
        }
        UserInfoApi2.feedback(contact, content, photos.toString()).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean dataResponse) {
                // Only code 200 counts as success and closes the screen; any other code keeps the
                // screen open with the loading view hidden so the user can retry.
                if (dataResponse.getCode() == 200) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                } else {
                    toastMessage(StringResolver.resolve(""));
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.printStackTrace();
                hideLoadingView();
                toastMessage(StringResolver.resolve(""));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
            }
        });
    }

    private void validateAndSubmit() {
        String contact = contactEdit.getText().toString();
        // Contact is optional: an empty field passes, but any non-empty value must satisfy
        // isValidContact.
        if (!TextUtils.isEmpty(contact) && !isValidContact(contact)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        // Content must be at least 10 characters, so a 9-character entry is rejected here.
        if (content.length() < 10) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        // Clearing first keeps values from an earlier failed attempt from being sent twice.
        uploadedImages.clear();
        // A copy is passed because uploadPhotos removes items from its argument as it goes; the
        // displayed list must stay intact.
        uploadPhotos(new ArrayList<>(selectedMedia));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_feedback;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        contentEdit = findViewById(R.id.et_import);
        contactEdit = findViewById(R.id.et_contact);
        textCount =  findViewById(R.id.tv_index);
        imageList =  findViewById(R.id.rcy_images);
        // The strip starts with just the empty slot, matching photoCount of 0.
        selectedMedia.add(new LocalMedia());

        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter = new PhotoAdapter(selectedMedia);
        imageList.setAdapter(imageAdapter);

        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count of the content field after every edit.
                textCount.setText(s.length() + "");
            }
        });

        findViewById(R.id.iv_submit).setOnClickListener(v -> validateAndSubmit());

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // drop the "add photo" slot before handing the list to the picker
                List<LocalMedia> picked = new ArrayList<>(selectedMedia);
                // While fewer than three photos are picked, the empty slot sits at index
                // photoCount; e.g. list [a, b, slot] with photoCount 2 removes index 2, leaving
                // [a, b] preselected in the picker.
                if (photoCount < 3 && photoCount < picked.size()) {
                    picked.remove(photoCount);
                }
                PictureSelectionModel model = PictureSelector.create(FeedbackActivity.this).openGallery(PictureMimeType.ofImage());
                model.isCamera(true);
                model.minSelectNum(1);
                model.maxSelectNum(3);
                model.imageSpanCount(4);
                model.selectionMedia(picked);
                model.selectionMode(2);
                model.imageEngine(GlideEngine.getInstance());
                // The result arrives in onActivityResult with request code 1.
                model.forResult(1);

            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fires only from the close icon, which convert wires up on real photos, so
                // position never points at the empty slot.
                selectedMedia.remove(position);
                // With three photos there was no empty slot, so one is restored after removal;
                // below three the existing slot stays at the end.
                if (photoCount == 3) {
                    selectedMedia.add(new LocalMedia());
                }

                photoCount--;
                adapter.setNewData(selectedMedia);
                adapter.notifyDataSetChanged();

            }
        });
    }

    // Uploads the photos one after another, then submits the feedback
    public void uploadPhotos(List<LocalMedia> localMedias) {
        if (localMedias.size() == 0) {
            submitFeedback();
            return;
        }

        // Items are consumed from the front, so photos upload in display order.
        LocalMedia localMedia = localMedias.remove(0);

        String path = localMedia.getPath();
        // The empty slot has no path, so reaching it ends the chain and submits; with three photos
        // the list simply runs out instead.
        if (TextUtils.isEmpty(path)) {
            submitFeedback();
            return;
        }

        UserInfoApi2.uploadReportPhoto(path).subscribe(new Observer<BaseNewRespBean<UploadReportPhotoResBean>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<UploadReportPhotoResBean> uploadReportPhotoResBeanBaseRespBean) {
                if (uploadReportPhotoResBeanBaseRespBean.getCode() == 200) {
                    uploadedImages.add(uploadReportPhotoResBeanBaseRespBean.getData().getImages());
                    // Recursing from the success callback makes each upload start only after the
                    // previous one succeeded.
                    uploadPhotos(localMedias);
                } else {
                    // A failed upload stops the chain, so no feedback is submitted for this
                    // attempt.
                    toastMessage(uploadReportPhotoResBeanBaseRespBean.getMessage());
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.printStackTrace();
                toastMessage(StringResolver.resolve(""));
                hideLoadingView();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the picked list replaces selectedMedia entirely, and
        // photoCount is taken before any empty slot is appended.
        if (resultCode == RESULT_OK) {
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoCount = selectedMedia.size();

            // An empty slot is appended only while fewer than three photos are picked, so a full
            // picker result shows no add tile.
            if (selectedMedia.size() < 3) {
                selectedMedia.add(new LocalMedia());
            }
            imageAdapter.setNewData(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    public class PhotoAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

        public PhotoAdapter(List<LocalMedia> data) {
            super(R.layout.userinfo_item_feedback, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // A path marks a real photo, shown with a clickable close icon; an empty path marks
            // the add slot, which shows the add icon with the close icon hidden.
            if (!TextUtils.isEmpty(item.getPath())) {
                ImageView image = helper.getView(R.id.iv_img01);
                BitmapUtils.loadImage(mContext, item.getPath(), image);
                helper.setVisible(R.id.iv_close01, true);
                helper.addOnClickListener(R.id.iv_close01);
            } else {
                helper.setImageResource(R.id.iv_img01, R.drawable.userinfo_icon_jt_add);
                helper.setVisible(R.id.iv_close01, false);
            }

        }
    }
}
