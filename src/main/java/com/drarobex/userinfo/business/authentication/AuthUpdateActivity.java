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

import mdmdmmkdmkkm.kdkmmmdkdkmkk;
import mdmdmmkdmkkm.kdmmmkkd;
import mdmdmmkdmkkm.mdmkmdkdm;

import mmmkdmdkdd.mmdmddkmkdkdd.mkmmddkdkdm.mmddddmddmddd_2;

public class AuthUpdateActivity extends YRBaseActivity {
    private int authType;

    private String imageUrl;
    private ImageView photoView;
    private TopBarView topBar;
    private TextView tipsView;

    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_update;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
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
                if(authType == 2){
                    uploadAuthImage(imagePath);
                }else{
                    uploadAuthFile(imagePath);
                }
            }
        });

        if (authType == 2) {
            topBar.setTitle(StringResolver.resolve(""));
            tipsView.setText(StringResolver.resolve(""));
        }

        if(!TextUtils.isEmpty(imageUrl)){
            if (authType == 2) {
                new ImagePreviewDialog(this, imageUrl, StringResolver.resolve("")).show();
            }else{
                new ImagePreviewDialog(this, imageUrl, StringResolver.resolve("")).show();
            }
        }
    }

    private void showPicker(){
        if (authType == 2) {
            PictureSelectionModel pictureModel = PictureSelector.create(this)
                    .mdkkdkdmddmkm(PictureMimeType.kddkmkmm());
            pictureModel.mmmkdmdkdd(true);
            pictureModel.mmkdmdmkddmdm(20);
            pictureModel.mkmddmm(5);
            pictureModel.mdmdmmkdmkkm(20);
            pictureModel.mmddddmddmddd(1);
            pictureModel.mmmkdmdkdd(1);
            pictureModel.mmdmddkmkdkdd(2);
        }else{
            PictureSelectionModel pictureModel = PictureSelector.create(this)
                    .mdkkdkdmddmkm(PictureMimeType.mmmkdmdkdd());
            pictureModel.mmdmddkmkdkdd(true);
            pictureModel.mdkkdkdmddmkm(true);
            pictureModel.mmdmddkmkdkdd(1, 1);
            pictureModel.mmddddmddmddd(1);
            pictureModel.mdkkdkdmddmkm(4);
            pictureModel.mkkdmmmmmd(1);
            pictureModel.mmdmddkmkdkdd( 1);
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * 上传认证凭证
     */
    private void uploadAuthFile(String path) {
        if (TextUtils.isEmpty(path)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();

        final File file = new File(path);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        kdkmmmdkdkmkk requestBody = kdkmmmdkdkmkk.mmdmddkmkdkdd(kdmmmkkd.mdkkdkdmddmkm(StringResolver.resolve("")), file);
        UserInfoApi2.uploadAuthFile(mdmkmdkdm.mdkkdkdmddmkm_2.mmdmddkmkdkdd(StringResolver.resolve(""),
                fileName, requestBody))
                .mmdmddkmkdkdd(new mmddddmddmddd_2<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean repResultBaseBean) throws Exception {
                        if (null == repResultBaseBean) {
                            ToastUtils.showToastResId(mContext, R.string.net_network_error);
                            return;
                        }
                        toastMessage(repResultBaseBean.getMessage());
                        if(repResultBaseBean.getCode() == 200){
                            finish();
                        }
                    }
                }, new mmddddmddmddd_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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

        final File file = new File(path);
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        kdkmmmdkdkmkk requestBody = kdkmmmdkdkmkk.mmdmddkmkdkdd(kdmmmkkd.mdkkdkdmddmkm(StringResolver.resolve("")), file);
        UserInfoApi2.uploadAuthImage(mdmkmdkdm.mdkkdkdmddmkm_2.mmdmddkmkdkdd(StringResolver.resolve(""),
                fileName, requestBody))
                .mmdmddkmkdkdd(new mmddddmddmddd_2<BaseNewRespBean>() {
                    @Override
                    public void accept(BaseNewRespBean repResultBaseBean) throws Exception {
                        if (null == repResultBaseBean) {
                            ToastUtils.showToastResId(mContext, R.string.net_network_error);
                            return;
                        }
                        toastMessage(repResultBaseBean.getMessage());
                        if(repResultBaseBean.getCode() == 200){
                            finish();
                        }
                    }
                }, new mmddddmddmddd_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToastResId(mContext, R.string.net_network_error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList != null) {
                    if (requestCode == 2) {
                        imagePath =  mediaList.get(0).mkkdmmmmmd();
                        final File file = new File(imagePath);
                        if (file.length() > 50 * 1024 * 1024) { // 文件大小大于50m
                            toastMessage(StringResolver.resolve(""));
                            return;
                        }

                        ImageLoader.loadImage(mContext, file.toString(), photoView);
                    } else {
                        imagePath =  mediaList.get(0).mmdmddkmkdkdd();
                        ImageLoader.loadImage(mContext, imagePath, photoView);
                    }
                }
            }
        }
    }
}
