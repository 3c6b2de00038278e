/*
 * Collects gender, nickname and avatar on a post-login screen. initEventAndData reads the nickname
 * and avatar extras and then builds the views, pre-filling whichever extras are present. Tapping
 * the avatar opens an action sheet that launches PictureSelector for the camera or the gallery
 * with request code 1; onActivityResult shows the chosen image and hands the file to the presenter
 * for upload. Submit asks for confirmation before sending the selected sex and nickname to the
 * presenter, and onSelectGenderSuccess saves the returned gender, completes login and closes the
 * screen.
 */
package com.ralrator.loginmodule.business.sexchoose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.ConfigLoader;
import com.ixlavan.base.helpers.ResourceStrings;
import com.calroza.base.policy.LiveInviteSwitch;
import com.ralrator.loginmodule.BaseLoginActivity;
import com.ralrator.loginmodule.LoginModuleHelper;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mkdd.ddkm.R;
import com.garvavio.usermanager.UserManager;
import com.garvavio.usermanager.constant.LoginGender;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.BitmapUtils;
import com.melvodex.uikit.dialog.ActionSheetDialog;
import com.melvodex.uikit.dialog.ConfirmDialog;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 性别选择界面
 */
public class SexChooseActivity extends BaseLoginActivity<SexChoosePresenter> implements SexChooseView, View.OnClickListener, LiveInviteSwitch, RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra keys, resolved once when the class loads; a caller must put values under these
     * same constants for readIntentExtras to find them.
     */
    public static final String EXTRA_NICKNAME = StringResolver.resolve("");
    public static final String EXTRA_AVATAR = StringResolver.resolve("");
    /**
     * 1 means the boy radio and 2 the girl radio; it stays 1 until onCheckedChanged sees the girl
     * id.
     */
    private int selectedSex = 1; //默认男
    private String nickname;
    private String avatarUrl;

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }

    private YRCircleImageView avatarImageView;
    private EditText nicknameEditText;
    /**
     * Items shown by showAvatarPicker; onItemClick compares the tapped tag against resolved
     * strings to choose between the camera and the gallery.
     */
    private String[] avatarSourceOptions = {
            StringResolver.resolve(""),
            StringResolver.resolve("")
    };

    static {
        StringResolver.resolve("");
        StringResolver.resolve("");
    }

    /**
     * Relies on readIntentExtras having run first, because the pre-fill below reads nickname and
     * avatarUrl.
     */
    private void initView() {
        avatarImageView = (YRCircleImageView) findViewById(R.id.iv_avatar);
        avatarImageView.setOnClickListener(this);
        nicknameEditText = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.submit).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_sex);
        radioGroup.setOnCheckedChangeListener(this);

        // A missing or empty extra leaves the default avatar and an empty nickname field.
        if (!TextUtils.isEmpty(avatarUrl)) {
            BitmapUtils.loadImage(mContext, avatarUrl, avatarImageView);
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEditText.setText(nickname);
        }

        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(ResourceStrings.getInstance().getResourceString(R.string.login_select_sex_welcome_to_app));
    }

    @SuppressLint("CheckResult")
    private void submitInfo() {
        // Sex is sent as text, for example "2" after choosing girl; the nickname is trimmed, so "
        // abc " becomes "abc" and input made only of spaces becomes an empty string.
        mPresenter.submitUserInfo(String.valueOf(selectedSex), nicknameEditText.getText().toString().trim());
    }

    private void uploadAvatar(String imgPath) {
        // The path comes from the picker result and is wrapped in a File without any existence
        // check here.
        File file = new File(imgPath);
        mPresenter.uploadAvatar(file);
    }

    private void showConfirmDialog() {
        ConfirmDialog.Builder alertDialogBuilder = new ConfirmDialog.Builder(mContext);
        alertDialogBuilder.setMessage(mContext.getString(R.string.login_register_warm));
        alertDialogBuilder.setGravity(Gravity.CENTER);
        alertDialogBuilder.setPositiveText(mContext.getString(R.string.login_confirm));
        alertDialogBuilder.setNegativeText(mContext.getString(R.string.login_cancel));
        // Only the positive button submits; the negative button just closes the dialog.
        alertDialogBuilder.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onPosClick() {
                submitInfo();
            }

            @Override
            public void onNegClick() {

            }
        });
        alertDialogBuilder.create().show();
    }

    private void showAvatarPicker() {
        ActionSheetDialog.Builder actionSheetDialog = new ActionSheetDialog.Builder(mContext);
        actionSheetDialog.setItems(Arrays.asList(avatarSourceOptions));
        actionSheetDialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String tag) {
                // Both branches set a 1:1 crop, compression and request code 1, which
                // onActivityResult checks; a tag that matches neither branch does nothing.
                if (StringResolver.resolve("").equals(tag)) {
                    PictureSelectionModel model = PictureSelector.create(SexChooseActivity.this).openCamera(PictureMimeType.ofImage());
                    model.enableCrop(true);
                    model.withAspectRatio(1, 1);
                    model.compress(true);
                    model.selectionMode(1);
                    model.imageEngine(GlideEngine.getInstance());
                    model.forResult(1);
                } else if (StringResolver.resolve("").equals(tag)) {
                    PictureSelectionModel model = PictureSelector.create(SexChooseActivity.this)
                            .openGallery(PictureMimeType.ofImage());
                    model.enableCrop(true);
                    model.withAspectRatio(1, 1);
                    model.compress(true);
                    // The gallery is limited to one pick, matching onActivityResult reading only
                    // the first item.
                    model.maxSelectNum(1);
                    model.imageSpanCount(4);
                    model.selectionMode(1);
                    model.imageEngine(GlideEngine.getInstance());
                    model.forResult(1);
                }
            }
        });
        actionSheetDialog.create().show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Either extra may be absent, which yields null, and initView's isEmpty checks skip it.
        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        readIntentExtras();
        initView();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null) {
                    String imgPath;
                    // The compressed file is preferred when the picker produced one; otherwise the
                    // original path is used.
                    if (images.get(0).isCompressed()) {
                        imgPath = images.get(0).getCompressPath();
                    } else {
                        imgPath = images.get(0).getPath();
                    }
                    // The image is shown locally at once, before the upload's outcome is known.
                    BitmapUtils.loadImage(mContext, imgPath, avatarImageView);
                    uploadAvatar(imgPath);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ids other than the two radios leave selectedSex unchanged.
        if (i == R.id.rb_sex_boy) {
            selectedSex = 1;
        } else if (i == R.id.rb_sex_girl) {
            selectedSex = 2;
        }
    }

    @Override
    public void onClick(View b) {
        int viewId = b.getId();
        if (viewId == R.id.submit) {
            showConfirmDialog();
        } else if (viewId == R.id.iv_avatar) {
            showAvatarPicker();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_sex_choose;
    }

    @Override
    protected SexChoosePresenter initPresenter() {
        return new SexChoosePresenterImpl(this, this);
    }

    @Override
    public void onSelectGenderSuccess(SelectLoginGenderRespBean selectGenderRespBean) {
        // The gender stored comes from the server response, not from selectedSex.
        int genderId = selectGenderRespBean.getLogin_gender();
        UserInfo currentUserInfo = UserManager.getInstance(mContext).getUserInfo();
        // The updated user info is saved before onLoginSuccess runs, so any code that reads it
        // there sees the HaveSelectSex status; after that the config is marked for refresh and the
        // screen finishes.
        currentUserInfo.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        currentUserInfo.setLoginGender(LoginGender.getInstanceByType(genderId));
        UserManager.getInstance(mContext).saveUserInfo(currentUserInfo);
        LoginModuleHelper.onLoginSuccess(mContext);
        ConfigLoader.getInstance().setNeedRefresh(true);
        finish();
    }
}
