/*
 * Lets the user write a post with text plus either up to nine images or one video, then sends it
 * to the server. PictureSelector results arrive in onActivityResult and are appended to
 * selectedMedia. The type of the first returned item sets selectMode, which then limits later
 * picks and picks the publish path. A video is uploaded as soon as it is chosen and its returned
 * address is kept in videoUrl, so publishing a video sends only that address with the text and
 * sync flag. Images are sent as file parts in one multipart request, and every change to
 * selectedMedia is followed by an adapter notification.
 */
package com.prilaren.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.adapter.ConfigLoader;
import com.prilaren.discovermodule.api.ApiService;
import com.prilaren.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.prilaren.discovermodule.utils.FullyGridLayoutManager;
import com.prilaren.discovermodule.utils.LoadingDialogFactory;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvavio.usermanager.model.BaseRespBean;
import com.melvodex.uikit.TopBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the click listener for the sync icon and the add image view, and as the grid adapter's
 * listener for item taps, deletions and opening the picker.
 */
public class PublicMyTrendActivity extends YRBaseActivity implements View.OnClickListener, ConfigLoader.OnItemClickListener {
    private TopBarView topBar;
    private EditText contentEdit;
    private TextView numberText;

    private ImageView addImage;
    private ImageView syncIcon;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter with setData, and each add or remove here is followed by a notify call
     * so the grid matches the list.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private ConfigLoader adapter;
    /**
     * Caps the total picks, since openPictureSelector asks for maxCount minus the current size:
     * with 4 already picked, at most 5 more.
     */
    private int maxCount = 9;
    private Dialog loadingDialog;
    /**
     * Stays empty until a video upload succeeds, and publish in video mode sends whatever it holds
     * at that time.
     */
    private String videoUrl = "";

    /**
     * Starts checked and is flipped by the sync icon; publish sends it as "1" or "0".
     */
    private boolean syncChecked = true; //是否同步  1 是 0 不是
    /**
     * Set from the first item of each picker result and reset to 0 when the last item is removed,
     * so a new pick may be of either type.
     */
    private int selectMode = 0; //0 无 1 图片 2 视频
    private boolean syncFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_my_trend;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.title);
        contentEdit = findViewById(R.id.content);
        numberText = findViewById(R.id.tv_num);
        addImage = findViewById(R.id.image1);
        syncIcon = findViewById(R.id.iv_sync);
        recyclerView = findViewById(R.id.recyclerView);
        syncIcon.setOnClickListener(this);
        addImage.setOnClickListener(this);
        // Three columns of thumbnails in a vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ConfigLoader(this);
        adapter.setData(selectedMedia);
        adapter.setMaxCount(maxCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        //完成点击
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {

            }

            @Override
            public void onClickImageMenu() {
                publish();
            }
        });
        addTextWatcher();
    }


    /**
     * Called by the adapter; limits the gallery to the type already chosen so images and a video
     * are never mixed, and allows all types while selectMode is 0.
     */
    @Override
    public void openPictureSelector() {

        int mimeType = PictureMimeType.ofAll();
        //1 图片 2 视频
        switch (selectMode) {
            case 1:
                //图片
                mimeType = PictureMimeType.ofImage();
                break;
            case 2:
                //视频
                mimeType = PictureMimeType.ofVideo();
                break;
        }

        PictureSelectionModel model = PictureSelector.create(PublicMyTrendActivity.this)
                .openGallery(mimeType);
        model.enableCrop(false);
        model.compress(true);
        model.minSelectNum(1);
        model.maxVideoSelectNum(1);
        // Only the free slots can be picked, so repeated picks never push the list past maxCount.
        model.maxSelectNum(maxCount - selectedMedia.size());
        model.imageSpanCount(4);
        model.compressSavePath(StringResolver.solve(""));
        model.selectionMode(2);
        model.imageEngine(GlideEngine.getInstance());
        // Request code 188 is the one onActivityResult checks before reading the picked media.
        model.forResult(188);
    }

    public void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    numberText.setText(str.length() + StringResolver.solve(""));
                    setSyncState(true);
                } else {

                    numberText.setText(StringResolver.solve(""));
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the grid picker, code 188, changes the selection.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Items are appended before their type is read; the type comes from the first
                // returned item alone.
                this.selectedMedia.addAll(selectList);
                int mimeType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());

                switch (mimeType) {
                    case 1:
                        //1 图片 2 视频
                        selectMode = 1;
                        adapter.setMaxCount(9);
                        break;
                    // Example: with an empty list the user picks a video, so selectMode becomes 2,
                    // the upload starts with selectedMedia item 0, and the grid allows just one
                    // item.
                    case 2:
                        //视频
                        selectMode = 2;
                        uploadVideo();
                        adapter.setMaxCount(1);
                        break;
                    default:
                        return;
                }

                // Passes the list again and redraws the whole grid so the new max count and the
                // items show together.
                adapter.setData(selectedMedia);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The icon is chosen from the old value before flipping, so a checked state shows the
        // unchecked icon after the tap.
        if (v.getId() == R.id.iv_sync) {
            //是否同步
            if (syncChecked) {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncChecked = !syncChecked;
        } else if (v.getId() == R.id.image1) {
            // Opens a single-select image picker under request code 1, which differs from the 188
            // used by the grid picker.
            int mimeType = PictureMimeType.ofImage();  //只能选图片
            PictureSelectionModel model = PictureSelector.create(PublicMyTrendActivity.this)
                    .openGallery(mimeType);
            model.compress(true);
            model.minSelectNum(1);
            model.imageSpanCount(4);
            model.selectionMode(1);
            model.imageEngine(GlideEngine.getInstance());
            model.forResult(1);
        }

    }

    @Override
    public void onItemClick(int position, View v) {
        // Previews the tapped item by its type; for images the whole list and position are passed
        // so the preview can page through them.
        if (selectedMedia.size() > 0) {
            LocalMedia media = selectedMedia.get(position);
            int mediaType = PictureMimeType.getMimeType(media.getMimeType());
            switch (mediaType) {
                case 2:
                    // 预览视频
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureVideo(media.getPath());
                    break;
                case 1:
                    // 预览图片
                    PictureSelector.create(PublicMyTrendActivity.this)
                            .themeStyle(R.style.SelectPic_picture_default_style)
                            .openExternalPreview(position, selectedMedia);
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(PublicMyTrendActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void uploadVideo() {
        // The dialog is stored in the field so both upload callbacks can dismiss it.
        loadingDialog = LoadingDialogFactory.createLoadingDialog(this, StringResolver.solve(""));
        loadingDialog.show();

        // 将文件转换为RequestBody对象，上传视频
        File file = new File(selectedMedia.get(0).getPath());
        String fileName = file.getName();
        // The file name is URL-encoded for the multipart header; if encoding throws, the raw name
        // is kept.
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.solve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.solve("")), file);

        // 创建MultipartBody.Part对象
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                StringResolver.solve(""),  //服务器接受的参数名
                fileName,
                requestBody
        );

        ApiService.uploadFile(part)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<GetVideoFileNameDataRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable ex, String code, String msg) {
                        loadingDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringResolver.solve(""), Toast.LENGTH_SHORT).show();

                        // On failure the uploaded item is dropped from the front, and selectMode
                        // goes back to 0 when it was the only item, so the user can pick again
                        // freely.
                        if (selectedMedia.size() > 0) {
                            if (selectedMedia.size() == 1) {
                                selectMode = 0;
                            }
                            selectedMedia.remove(0);
                            // 更新
                            adapter.notifyItemRemoved(0);
                            adapter.notifyItemRangeChanged(0, selectedMedia.size());
                        }

                    }

                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean model) {
                        loadingDialog.dismiss();
                        Toast.makeText(PublicMyTrendActivity.this, StringResolver.solve(""), Toast.LENGTH_SHORT).show();

                        // Keeps the server's video address for the later publish call.
                        videoUrl = model.getVideo();
                    }


                });

    }

    //发表
    @SuppressLint("CheckResult")
    private void publish() {
        // Refuses to publish with no media: a toast is shown and the method returns before any
        // dialog appears.
        String content = contentEdit.getText().toString();
        if (selectedMedia.size() < 1) {
            //未选择图片或视频时提示
            Toast.makeText(this, StringResolver.solve(""), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog = LoadingDialogFactory.createLoadingDialog(this, StringResolver.solve(""));
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put(StringResolver.solve(""), syncChecked ? "1" : "0");
        // Same flag as the map entry, as an int for the text part and the video call.
        int sync = syncChecked ? 1 : 0;
        // Modes 0 and 1 share the multipart path; with mode 0 only the two text parts are sent.
        switch (selectMode) {
            case 1:
            case 0: {
                List<MultipartBody.Part> partList = new ArrayList<>();
                partList.add(buildTextPart(StringResolver.solve(""), content));
                partList.add(buildTextPart(StringResolver.solve(""), String.valueOf(sync)));

                //处理图片
                if (selectMode == 1 && selectedMedia.size() > 0) {
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        //裁剪过
                        String imgPath = "";
                        // Prefers the compressed copy when the picker compressed the image, since
                        // the grid picker is opened with compress(true).
                        if (selectedMedia.get(i).isCompressed()) {
                            imgPath = selectedMedia.get(i).getCompressPath();
                        } else {
                            imgPath = selectedMedia.get(i).getPath();
                        }
                        File image = new File(imgPath);

                        String imgName = image.getName();
                        try {
                            imgName = URLEncoder.encode(image.getName(), StringResolver.solve(""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // Each image becomes its own part under the same field name, in list
                        // order.
                        partList.add(buildFilePart(StringResolver.solve(""), image, imgName));

                    }
                }


                // On success the server message is shown and the screen closes; on error a toast
                // is shown and the screen stays open with the selection kept.
                ApiService.publishImages(partList)
                        .subscribe(new Observer<BaseRespBean>() {

                            @Override
                            public void onSubscribe(@NotNull Disposable disposable) {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(@NotNull BaseRespBean messageBean) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, messageBean.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onError(@NotNull Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, StringResolver.solve(""), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                                loadingDialog.dismiss();
                            }
                        });

            }

            break;

            case 2: {
                // Sends the address saved by uploadVideo instead of the file itself.
                ApiService.publishVideo(videoUrl, content, sync)
                        .subscribe(new Observer<BaseRespBean>() {

                            @Override
                            public void onSubscribe(@NotNull Disposable disposable) {

                            }

                            @Override
                            public void onNext(@NotNull BaseRespBean messageBean) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, messageBean.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onError(@NotNull Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(PublicMyTrendActivity.this, StringResolver.solve(""), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            break;
        }

    }


    private void setSyncState(boolean canSync) {
        if (syncFlag == canSync) {
        }
    }


    /**
     * A plain form field with no file name, used for the text and sync values.
     */
    private MultipartBody.Part buildTextPart(String name, String content) {
        return MultipartBody.Part.createFormData(name, content);
    }


    /**
     * Builds the file body with a media type from the resolver; the caller supplies the already
     * encoded file name.
     */
    private MultipartBody.Part buildFilePart(String name, File file, String fileName) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringResolver.solve("")), file);
        // 显式指定filename
        return MultipartBody.Part.createFormData(name, fileName, requestBody);
    }

    @Override
    public void onDeleteItem(int p, View v) {
        if (selectedMedia.size() > 0) {
            // The size check comes before removal, so deleting the last item resets selectMode and
            // the next pick may be images or a video.
            if (selectedMedia.size() == 1) {
                selectMode = 0;
            }
            selectedMedia.remove(p);
            // 更新
            adapter.notifyItemRemoved(p);
            // Rebinds the items after p so their positions stay right; example: with 3 items and p
            // = 1, item 1 is removed and items from 1 onward, 2 of them, are refreshed.
            adapter.notifyItemRangeChanged(p, selectedMedia.size());

        } else {
            selectMode = 0;
        }

    }
}
