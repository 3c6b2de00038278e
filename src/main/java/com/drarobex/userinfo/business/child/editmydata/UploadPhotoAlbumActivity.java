/*
 * Edits a photo album of at most four images. On start it fetches the existing album from the
 * server and wraps each entry as a LocalMedia whose path is a remote URL. Server photos and newly
 * picked gallery images therefore share one list, selectedMedia, which the ConfigLoader grid
 * displays. The add tile opens the picture selector for the remaining slots, and the picked images
 * come back through onActivityResult with request code 188. Submitting sends remote entries as
 * joined id and URL text fields and local images as file parts in one multipart upload; a 200
 * reply returns result 104 and closes the screen.
 */
package com.drarobex.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garvavio.usermanager.model.BaseRespBean;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.JsonAlbum;
import com.drarobex.userinfo.utils.FullyGridLayoutManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * Describe:编辑资料--添加相册功能界面
 */

public class UploadPhotoAlbumActivity extends YRBaseActivity implements ConfigLoader.OnItemActionListener,
        View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView submitView;
    /**
     * Caps the total number of photos; the picker is allowed maxCount minus the current count,
     * e.g. 4 - 3 kept photos = 1 more pick.
     */
    private int maxCount = 4;
    private ConfigLoader adapter;
    /**
     * The adapter is given this same list through setData, so adding or removing entries here
     * changes both what the grid shows and what uploadSelected sends.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * 用户资料编辑页面，获得资料
     */
    private List<JsonAlbum> albums = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_photo;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        submitView = (TextView) findViewById(R.id.application);
        submitView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is created only in showAlbums, after the album request succeeds, so the grid
        // and the callbacks that use the adapter depend on this load finishing first.
        loadAlbums();
    }

    @Override
    public void onAddClick() {
        // 打开相册选择
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage());
        pictureSelectionModel.enableCrop(true);
        pictureSelectionModel.withAspectRatio(1, 1);
        pictureSelectionModel.compress(true);
        pictureSelectionModel.minSelectNum(1);
        pictureSelectionModel.maxSelectNum(maxCount - selectedMedia.size());
        pictureSelectionModel.imageSpanCount(4);
        pictureSelectionModel.setOutputCameraPath(StringResolver.decode(""));
        pictureSelectionModel.selectionMode(2);
        pictureSelectionModel.imageEngine(GlideEngine.getInstance());
        // The request code 188 must match the check in onActivityResult, or the picked images are
        // never added.
        pictureSelectionModel.forResult(188);
    }

    @Override
    public void onDeleteClick(int position, View view) {
        if (selectedMedia.size() > 0) {
            //刪除
            selectedMedia.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds the items after the removed one so that their adapter positions again match
            // their indices in selectedMedia.
            adapter.notifyItemRangeChanged(position, selectedMedia.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 188) {
                    // 图片选择结果回调
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // Appends rather than replaces, so the server photos already in the list are
                    // kept alongside the new picks.
                    selectedMedia.addAll(images);
                    adapter.setData(selectedMedia);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.application) {
            //申请点击
            submitView.setEnabled(false);
            uploadSelected();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        if (selectedMedia.size() > 0) {
            LocalMedia media = selectedMedia.get(position);
            String pictureType = media.getMimeType();
            // Chooses the preview by the media category of the tapped entry: image preview,
            // external video player or external audio player; other categories do nothing.
            switch (PictureMimeType.getMimeType(pictureType)) {
                case 1:
                    PictureSelector.create(this).themeStyle(R.style.SelectPic_picture_default_style).openExternalPreview(position, selectedMedia);
                    break;
                case 2:
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    PictureSelector.create(this).externalPictureAudio(media.getPath());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传选中的图片
     */
    private void uploadSelected() {
        // With nothing selected, nothing is uploaded: the user sees a message and can press submit
        // again.
        if (selectedMedia.size() < 1) {
            toastMessage(StringResolver.decode(""));
            submitView.setEnabled(true);
            return;
        }
        showLoadingView(StringResolver.decode(""));
        List<LocalMedia> fileMedia = new ArrayList<>();
        List<LocalMedia> networkMedia = new ArrayList<>();
        for (LocalMedia media : selectedMedia) {
            // Entries whose path is an http URL came from showAlbums and are already on the
            // server; everything else is a local file that must be sent.
            if (PictureMimeType.isHasHttp(media.getPath()))
                networkMedia.add(media);
            else
                fileMedia.add(media);
        }
        String ids = "";
        String bezImgUrls = "";
        int networkMediaSize = networkMedia.size();
        if (networkMediaSize > 0) {
            StringBuffer idsBuff = new StringBuffer();
            StringBuffer imgUrlBuff = new StringBuffer();
            for (LocalMedia media : networkMedia) {
                // A separator is appended after every id and URL, and the substring calls below
                // drop exactly one trailing character, so this only works while the separator is a
                // single character.
                idsBuff.append(media.getId() + StringResolver.decode(""));
                imgUrlBuff.append(media.getCompressPath() + StringResolver.decode(""));
            }
            ids = idsBuff.toString();
            ids = ids.substring(0, ids.length() - 1);
            bezImgUrls = imgUrlBuff.toString();
            bezImgUrls = bezImgUrls.substring(0, bezImgUrls.length() - 1);
        }

        List<MultipartBody.Part> parts = new ArrayList<>();
        // Both text parts are always sent, as empty strings when no server photos remain, so the
        // request always carries the full list of photos to keep.
        parts.add(createTextPart(StringResolver.decode(""), ids));
        parts.add(createTextPart(StringResolver.decode(""), bezImgUrls));
        for (int i = 0; i < fileMedia.size(); i++) {
            // Uses the compressed copy when the picker produced one, otherwise the original file.
            String path = fileMedia.get(i).isCompressed() ? fileMedia.get(i).getCompressPath() : fileMedia.get(i).getPath();
            File file = new File(path);
            String fileUrlName = file.getName();
            try {
                // The file name is URL-encoded for the part header; if the encoding is
                // unsupported, the raw name set above is kept.
                fileUrlName = URLEncoder.encode(file.getName(), StringResolver.decode(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MultipartBody.Part uploadFile = createFilePart(StringResolver.decode(""), file, fileUrlName);
            parts.add(uploadFile);
        }
        UserInfoApi2.uploadPhotos(parts).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean bean) {
                hideLoadingView();
                toastMessage(bean.getMessage());
                // Only code 200 counts as success; any other code shows the server message and
                // re-enables submit for a retry.
                if (bean.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra(StringResolver.decode(""), StringResolver.decode(""));
                    // The caller receives the custom result code 104, not RESULT_OK.
                    setResult(104, intent);
                    finish();
                } else {
                    submitView.setEnabled(true);
                }
            }
            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                submitView.setEnabled(true);
            }
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取相册
     */
    private void loadAlbums() {
        Observable call = UserInfoApi2.getService().getAlbums(ApiParams.create());
        call.subscribeWith(new ApiCallback<List<JsonAlbum>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<JsonAlbum> data) {
                hideLoadingView();
                // Replaces the album list with the server response before showAlbums converts it
                // into grid entries.
                albums = data;
                showAlbums();
            }
            @Override
            public void handleException(Throwable exception, String errorCode, String message) {
                hideLoadingView();
            }
        });
    }

    /**
     * 获取相册成功后，展示相册
     */
    private void showAlbums() {
        // Each album entry becomes a compressed LocalMedia: getImages becomes the path that marks
        // it as remote, getImages2 the compress path later sent as its URL, and getId the id sent
        // with it.
        for (int i = 0; i < albums.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(albums.get(i).getImages());
            media.setCompressPath(albums.get(i).getImages2());
            media.setId(albums.get(i).getId());
            media.setCompressed(true);
            selectedMedia.add(media);
        }
        // Four columns, matching the picker's span count and the four-photo limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ConfigLoader(this);
        // 加载数据
        adapter.setData(selectedMedia);
        // 总数
        adapter.setMaxSelect(maxCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 创建一个包含文本框的Req
     */
    private MultipartBody.Part createTextPart(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    /**
     * 创建一个包含文件的Req
     */
    private MultipartBody.Part createFilePart(String key, File file, String fileName) {
        // Builds the file part from the given field key, the encoded file name and a body that
        // reads the file with the resolved media type.
        return MultipartBody.Part.createFormData(key, fileName, RequestBody.create(MediaType.parse(StringResolver.decode("")), file));
    }
}
