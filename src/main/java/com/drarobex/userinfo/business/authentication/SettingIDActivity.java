/*
 * Runs the real-name identity verification screen: it loads any existing record from the server,
 * lets the user edit name, ID number and union ID through ModifyActivity, and picks three ID
 * photos that are previewed and uploaded at once. The three photo path fields are the shared
 * state: they hold server-side image references set either by the initial load or by a successful
 * upload, and submit refuses to send until all three are non-empty. Request codes tie the flow
 * together: 1 to 3 mark text edits and 11 to 13 mark the back, front and hand photos across
 * onClick, onActivityResult and uploadImage.
 */
package com.drarobex.userinfo.business.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.GetUpdateImageRespBean;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.drarobex.userinfo.business.authentication.dialog.RemarkDialog;
import com.drarobex.userinfo.business.child.editmydata.ModifyActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class SettingIDActivity extends YRBaseActivity implements View.OnClickListener {


    /**
     * Photo previews for request codes 11, 12 and 13; they are filled from the loaded record's
     * absolute URLs or from a freshly picked local file.
     */
    ImageView backImageView;
    ImageView frontImageView;
    ImageView handImageView;
    TextView nameView;
    TextView cardView;
    TextView unionIdView;
    /**
     * Server-side references that are sent on submit, never local file paths; a new pick replaces
     * one only after its upload returns code 200.
     */
    String backPhotoPath;
    String frontPhotoPath;
    String handPhotoPath;

    /**
     * Relative path appended to the configured base URL when the protocol page is opened.
     */
    private static String protocolPath = StringResolver.resolve("");


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting_id;
    }

    /**
     * Fetches the saved verification record and fills only the non-empty fields, so layout
     * defaults stay for anything missing. Each photo is displayed from its _abs URL while the
     * plain value is kept as the path for submit.
     */
    public void initData() {

        showLoadingView();

        UserInfoApi2.getAuthRealNameUserinfo()
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<GetAuthRealNameUserinfoRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetAuthRealNameUserinfoRespBean realNameUserinfoRespBean) {

                        hideLoadingView();

                        if (realNameUserinfoRespBean != null) {

                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getBack_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, realNameUserinfoRespBean.getBack_ident_photo_abs(), backImageView);
                                backPhotoPath = realNameUserinfoRespBean.getBack_ident_photo();
                            }

                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getFront_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, realNameUserinfoRespBean.getFront_ident_photo_abs(), frontImageView);
                                frontPhotoPath = realNameUserinfoRespBean.getFront_ident_photo();
                            }

                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getHand_ident_photo())) {
                                ImageLoader.loadImage(SettingIDActivity.this, realNameUserinfoRespBean.getHand_ident_photo_abs(), handImageView);
                                handPhotoPath = realNameUserinfoRespBean.getHand_ident_photo();
                            }

                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getName())) {
                                nameView.setText(realNameUserinfoRespBean.getName());
                            }

                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getIdent_number())) {
                                cardView.setText(realNameUserinfoRespBean.getIdent_number());
                            }
                            // 如果不为空展示弹窗
                            if (!TextUtils.isEmpty(realNameUserinfoRespBean.getRemark())) {
                                new RemarkDialog(SettingIDActivity.this, realNameUserinfoRespBean.getRemark(), StringResolver.resolve(""))
                                        .show();


                            }

                        }
                    }

                    // A failed load only clears the loading view; the form stays editable and
                    // empty.
                    @Override
                    public void handleException(Throwable e, String code, String des) {
                        hideLoadingView();
                    }

                    // Returns false, overriding ApiCallback's default for business errors on this
                    // request.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    /**
     * No presenter: every network call is made directly from this activity.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Must run before initData, because the load callback writes into the view fields assigned
        // here.
        initView();

        initData();
    }

    public void initView() {

        backImageView = (ImageView) findViewById(R.id.image1);
        frontImageView = (ImageView) findViewById(R.id.image2);
        handImageView = (ImageView) findViewById(R.id.image3);
        nameView = (TextView) findViewById(R.id.name);
        cardView = (TextView) findViewById(R.id.card);
        unionIdView = (TextView) findViewById(R.id.tv_union_id);
        findViewById(R.id.union_id);

        // Every interactive view routes to onClick, which dispatches on the view id.
        findViewById(R.id.union_id).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.image1).setOnClickListener(this);
        findViewById(R.id.image2).setOnClickListener(this);
        findViewById(R.id.image3).setOnClickListener(this);
        findViewById(R.id.iv_submit).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or edits, or results without data, leave the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // Edited text from ModifyActivity comes back under this resolved key; an empty result
            // keeps the previous text.
            String result = data.getStringExtra(StringResolver.resolve(""));
            switch (requestCode) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        nameView.setText(result);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(result)) {
                        cardView.setText(result);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(result)) {
                        unionIdView.setText(result);
                    }
                    break;
                case 11:
                    // Only the first selected item is used, since the picker is opened in
                    // selection mode 1. Its compressed path exists because openImagePicker enables
                    // compression.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        backImageView.setImageURI(Uri.fromFile(new File(selectList.get(0).getCompressPath())));
                        // The request code is passed on as the upload type, so 11 later writes
                        // backPhotoPath.
                        uploadImage(selectList.get(0).getCompressPath(), 11);
                    }
                    break;
                case 12:
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    if (selectList1 != null) {
                        frontImageView.setImageURI(Uri.fromFile(new File(selectList1.get(0).getCompressPath())));
                        uploadImage(selectList1.get(0).getCompressPath(), 12);
                    }
                    break;
                case 13:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2 != null) {
                        handImageView.setImageURI(Uri.fromFile(new File(selectList2.get(0).getCompressPath())));
                        uploadImage(selectList2.get(0).getCompressPath(), 13);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each photo view opens the picker with its own request code (11 back, 12 front, 13 hand),
        // which onActivityResult and uploadImage both key on.
        if (i == R.id.image1) {
            openImagePicker(11);

        } else if (i == R.id.image2) {
            openImagePicker(12);

        } else if (i == R.id.image3) {
            openImagePicker(13);

        } else if (i == R.id.real_name) {
            // ModifyActivity receives a mode extra equal to the request code (1 name, 2 ID number,
            // 3 union ID), so the result lands in the matching view.
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 1);
            startActivityForResult(intent, 1);

        } else if (i == R.id.id_card) {
            Intent intentId = new Intent(this, ModifyActivity.class);
            intentId.putExtra(StringResolver.resolve(""), 2);
            startActivityForResult(intentId, 2);

        } else if (i == R.id.union_id) {
            Intent intentUnionIdCard = new Intent(this, ModifyActivity.class);
            intentUnionIdCard.putExtra(StringResolver.resolve(""), 3);
            startActivityForResult(intentUnionIdCard, 3);

        } else if (i == R.id.tv_protocol) {
            // Opens the protocol page through the router, passing the full URL built from the base
            // URL and protocolPath as a string extra.
            RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
            routeRequest.withString(StringResolver.resolve(""),
                    AppConfig.getInstance().getBaseUrl() + protocolPath);
            routeRequest.navigation(this);

        } else if (i == R.id.iv_submit) {
            submit();

        }
    }

    /**
     * 打开图片选择，结果在 onActivityResult 中按 requestCode 返回
     */
    private void openImagePicker(int requestCode) {
        // Gallery limited to images, compressed, shown four per row and loaded with Glide; the
        // result returns to onActivityResult under the given request code.
        PictureSelectionModel selectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
        selectionModel.compress(true);
        selectionModel.minSelectNum(1);
        selectionModel.imageSpanCount(4);
        selectionModel.selectionMode(1);
        selectionModel.imageEngine(GlideEngine.getInstance());
        selectionModel.forResult(requestCode);
    }

    /**
     * Checks the back, front and hand photo paths and then the two text fields, in that order; the
     * first missing item shows its own toast and returns without any request. On success it toasts
     * and closes the screen, and on failure it toasts the server's description.
     */
    private void submit() {
        String nameStr = nameView.getText().toString();
        // The value sent as the ID number is read from cardView, the field edited through request
        // code 2; unionIdView is not read here.
        String unionIdStr = cardView.getText().toString();
        // 判断
        if (TextUtils.isEmpty(backPhotoPath)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(frontPhotoPath)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(handPhotoPath)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(unionIdStr)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        // The loading view is shown only after validation passes, so early returns never leave it
        // visible.
        showLoadingView();

        UserInfoApi2.authRealName(nameStr, unionIdStr, backPhotoPath, frontPhotoPath, handPhotoPath)
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<Void>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void aVoid) {
                        hideLoadingView();
                        toastMessage(StringResolver.resolve(""));
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String des) {
                        hideLoadingView();
                        toastMessage(des);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param filePath
     */
    private void uploadImage(String filePath, final int type) {

        final File file = new File(filePath);

        String fileName = file.getName();
        try {
            // The file name is URL-encoded with the resolved charset; if that throws, the raw file
            // name is kept.
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The MIME type and the form field name both come from StringResolver.
        String mimeType = StringResolver.resolve("");

        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Part file1 = MultipartBody.Part.createFormData(StringResolver.resolve(""), fileName, requestBody);

        // Subscribed with a plain Observer rather than ApiCallback, so the response code and
        // message are handled directly here.
        UserInfoApi2.uploadImage(file1).subscribe(new Observer<BaseNewRespBean<GetUpdateImageRespBean>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUpdateImageRespBean> respBean) {
                if (respBean == null) {
                    ToastUtils.showToastResId(mContext, R.string.net_network_error);
                    return;
                }
                // The server message is toasted for every non-null reply, whether or not the
                // upload succeeded.
                ToastUtils.showToast(mContext, respBean.getMessage());
                if (respBean.getCode() == 200) {
                    GetUpdateImageRespBean bean = respBean.getData();
                    // Type 11 maps to back and 12 to front; any other value, 13 in practice, maps
                    // to the hand photo.
                    if (11 == type) {
                        backPhotoPath = bean.getImages();
                    } else if (12 == type) {
                        frontPhotoPath = bean.getImages();
                    } else {
                        handPhotoPath = bean.getImages();
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A transport error shows the generic network toast and leaves every path field
                // unchanged.
                ToastUtils.showToastResId(mContext, R.string.net_network_error);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
        });

    }

}
