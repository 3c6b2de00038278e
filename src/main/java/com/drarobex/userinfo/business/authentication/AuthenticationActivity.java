/*
 * Shows a user's progress through several authentication sections (base, type, cover, images,
 * talent and mouth) and routes taps to the screens that edit them or to a final submission. Every
 * onStart asks the server for the current statuses, stores the response in authenInfo and passes
 * it to bindAuthenInfo, which sets the ok icons, hint texts and commit button for each section.
 * onClick reads the same stored bean, so taps do nothing until the first load succeeds. A
 * successful submission shows a dialog that closes the activity when it is dismissed.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetAuthenInfoRespBean;
import com.drarobex.userinfo.business.authentication.dialog.AuthFailureDialog;
import com.drarobex.userinfo.business.authentication.dialog.AuthSuccessDialog;

/**
 * The activity is its own click listener for the six section rows and the commit button, so
 * onClick dispatches on the view id.
 */
public class AuthenticationActivity extends YRBaseActivity implements View.OnClickListener {
    private ImageView ivBaseOk;
    private TextView tvBaseAuthentication;

    private ImageView ivTypeOk;
    private TextView tvTypeRz;

    private ImageView ivCoverOk;
    private TextView tvCover;

    private ImageView ivImagesRz;
    private TextView tvImagesRz;

    private ImageView ivTalentRz;
    private TextView tvTalentRz;

    private ImageView ivMouthRz;
    private TextView tvMouthRz;

    private TextView tvCommit;
    private RelativeLayout rlBottom;
    private TextView tvAuthenTitle;
    private TextView tvAuthenContent;
    /**
     * Latest status bean from the server. It is null until the first request succeeds, and onClick
     * ignores every tap while it is null. Each successful load replaces it, so clicks act on the
     * most recent response.
     */
    private GetAuthenInfoRespBean authenInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; both network calls are made directly from this activity through
        // UserInfoApi2.
        return null;
    }

    /**
     * Registers the row listeners and caches the per-section views. It runs from initEventAndData,
     * before the first load, and bindAuthenInfo uses these fields without null checks.
     */
    private void initViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_talent_rz).setOnClickListener(this);
        findViewById(R.id.ll_cover_rz).setOnClickListener(this);
        findViewById(R.id.ll_mouth_rz).setOnClickListener(this);
        findViewById(R.id.ll_images_rz).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        ivBaseOk = (ImageView) findViewById(R.id.iv_base_ok);
        ivTypeOk = (ImageView) findViewById(R.id.iv_type_ok);
        ivImagesRz = (ImageView) findViewById(R.id.iv_images_rz);
        ivCoverOk = (ImageView) findViewById(R.id.iv_cover_ok);
        ivTalentRz = (ImageView) findViewById(R.id.iv_talent_rz);
        ivMouthRz = (ImageView) findViewById(R.id.iv_mouth_rz);
        tvBaseAuthentication = (TextView) findViewById(R.id.tv_base_authentication);
        tvTypeRz = (TextView) findViewById(R.id.tv_type_rz);
        tvCover = (TextView) findViewById(R.id.tv_cover);
        tvImagesRz = (TextView) findViewById(R.id.tv_images_rz);
        tvTalentRz = (TextView) findViewById(R.id.tv_talent_rz);
        tvMouthRz = (TextView) findViewById(R.id.tv_mouth_rz);
        // This is the same tv_commit view that got this activity as its click listener above; it
        // is kept here so its text, background and color can be changed later.
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvAuthenTitle = (TextView) findViewById(R.id.tv_authen_title);
        tvAuthenContent = (TextView) findViewById(R.id.tv_authen_content);
    }

    @Override
    public void onClick(View v) {
        // nothing to act on until the authentication info has been loaded
        if (this.authenInfo == null) {
            return;
        }
        int id = v.getId();

        // The base row opens the ID settings screen only when realname status is 2 or 4. Status 1,
        // which bindAuthenInfo marks with the ok icon, and any other value do nothing.
        if (R.id.ll_base_auth == id) {
            if ((this.authenInfo.getRealname_status() == 2) || (this.authenInfo.getRealname_status() == 4))
                startActivity(new Intent(this, BaseSettingIDActivity.class));
        } else if (R.id.ll_talent_rz == id) {//天赋认证
            // With goddess status 1, the video screen opens for video status -1, 0 or 2. With
            // goddess status 2 it opens only for -1 or 2, so 0 no longer opens it. Any other
            // goddess status leaves the row inert. The bean's remark is passed to the screen.
            if (this.authenInfo.getGoddess_status() == 1) {
                if ((this.authenInfo.getGoddess_auth_video_status() == -1) ||
                        (this.authenInfo.getGoddess_auth_video_status() == 0) ||
                        (this.authenInfo.getGoddess_auth_video_status() == 2))
                    ActivityNavigator.openAuthUpdateVideo(this, authenInfo.getGoddess_auth_video_remark());
            } else if (this.authenInfo.getGoddess_status() == 2) {
                if ((this.authenInfo.getGoddess_auth_video_status() == -1) ||
                        (this.authenInfo.getGoddess_auth_video_status() == 2)) {
                    ActivityNavigator.openAuthUpdateVideo(this, authenInfo.getGoddess_auth_video_remark());
                }
            }
        } else if (R.id.ll_cover_rz == id) {
            // The cover row calls openAuthUpdate with type 1. Goddess status 1 allows call image
            // status 1, -1 or 2; goddess status 2 allows only -1 or 2.
            if (this.authenInfo.getGoddess_status() == 1) {
                if ((this.authenInfo.getCall_image_status() == 1) || (this.authenInfo.getCall_image_status() == -1) || (this.authenInfo.getCall_image_status() == 2))
                    ActivityNavigator.openAuthUpdate(this, 1, authenInfo.getCall_image_remark());
            } else if (this.authenInfo.getGoddess_status() == 2) {
                if ((this.authenInfo.getCall_image_status() == -1) || (this.authenInfo.getCall_image_status() == 2))
                    ActivityNavigator.openAuthUpdate(this, 1, authenInfo.getCall_image_remark());
            }
        } else if (R.id.ll_mouth_rz == id) {
            // The mouth row calls openAuthUpdate with type 2. Unlike the other rows, goddess
            // status 4 is grouped with 2 here; other goddess values, such as 0 or 3, match no case
            // and do nothing.
            switch (this.authenInfo.getGoddess_status()) {
                case 1:
                    if ((this.authenInfo.getCall_video_status() == -1) ||
                            (this.authenInfo.getCall_video_status() == 1) ||
                            (this.authenInfo.getCall_video_status() == 2)) {
                        ActivityNavigator.openAuthUpdate(this, 2, this.authenInfo.getCall_video_remark());
                    }
                    break;


                case 2:
                case 4:
                    if ((this.authenInfo.getCall_video_status() == -1) ||
                            (this.authenInfo.getCall_video_status() == 2)) {
                        ActivityNavigator.openAuthUpdate(this, 2, this.authenInfo.getCall_video_remark());
                    }
                    break;
            }
        } else if (R.id.ll_images_rz == id) {//富图认证
            // This follows the talent row's pattern, using the image status and
            // openAuthImage6Update. For example, goddess 1 with image status 0 opens the screen,
            // while goddess 2 with image status 0 does not.
            if (this.authenInfo.getGoddess_status() == 1) {
                if ((this.authenInfo.getGoddess_auth_image_status() == 0) ||
                        (this.authenInfo.getGoddess_auth_image_status() == -1) ||
                        (this.authenInfo.getGoddess_auth_image_status() == 2))
                    ActivityNavigator.openAuthImage6Update(this, authenInfo.getGoddess_auth_image_remark());
            } else if (this.authenInfo.getGoddess_status() == 2) {
                if ((this.authenInfo.getGoddess_auth_image_status() == -1) ||
                        (this.authenInfo.getGoddess_auth_image_status() == 2))
                    ActivityNavigator.openAuthImage6Update(this, authenInfo.getGoddess_auth_image_remark());
            }
        } else if (R.id.ll_type_rz == id) {//类型认证
            // The type screen opens only for a negative join status; zero or positive values do
            // nothing.
            if (this.authenInfo.getJoin_status() < 0) {
                ActivityNavigator.openAuthType(this);
            }
        } else if (R.id.tv_commit == id) {//提交
            // Submission uses the same five conditions that give the commit button its success
            // styling at the end of bindAuthenInfo, so keep the two checks in sync. Call video
            // status is not part of either check. If a condition fails, the tap does nothing.
            if (this.authenInfo.getRealname_status() == 1
                    && this.authenInfo.getCall_image_status() == 1
                    && this.authenInfo.getGoddess_auth_video_status() == 0
                    && this.authenInfo.getGoddess_auth_image_status() == 0
                    && this.authenInfo.getJoin_status() > 0 ) {
                UserInfoApi2.submitAuthentication().compose(ApiParams.process()).subscribe(new ApiCallback<Void>(AuthenticationActivity.this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable ex, String code, String message) {
                        hideLoadingView();
                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(Void aVoid) {
                        hideLoadingView();
                        // The activity finishes only when this success dialog is dismissed, not
                        // when it is shown.
                        final Dialog dialog = new AuthSuccessDialog(mContext, StringResolver.resolve(""), StringResolver.resolve(""));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AuthenticationActivity.this.finish();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        // Data is requested on every onStart rather than once in initEventAndData, so returning
        // from an edit screen reloads the statuses and rebinds the views.
        super.onStart();
        requestData();
    }

    public void requestData() {
        // Both callbacks hide the loading view. On failure authenInfo keeps its previous value;
        // after a failed first load it stays null, so every tap is ignored.
        showLoadingView();
        UserInfoApi2.pageKey().compose(ApiParams.process()).subscribe(new ApiCallback<GetAuthenInfoRespBean>(AuthenticationActivity.this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable ex, String code, String message) {
                hideLoadingView();
            }

            @Override
            public void handleResult(GetAuthenInfoRespBean response) {
                hideLoadingView();
                // The bean is stored before binding so that taps act on the same response the
                // views show.
                authenInfo = response;
                bindAuthenInfo(response);
            }
        });
    }

    /**
     * Maps each status field to an ok icon or a hint text for its section. Most cases only set
     * text or show the icon. Only cover 0, images 1, talent 1 and mouth 0 set the icon and text
     * visibility back, so a later rebind with a different value keeps earlier visibility in the
     * other cases.
     */
    public void bindAuthenInfo(GetAuthenInfoRespBean info) {
        //基础认证
        switch (info.getRealname_status()) {
            // Realname 1 shows the ok icon in place of the text; 3, 4 and every other value change
            // only the text.
            case 1:
                ivBaseOk.setVisibility(View.VISIBLE);
                tvBaseAuthentication.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvBaseAuthentication.setText(StringResolver.resolve (""));
                break;
            case 4:
                tvBaseAuthentication.setText(StringResolver.resolve (""));
                break;
            default:
                tvBaseAuthentication.setText(StringResolver.resolve(""));
                break;
        }
        // 类型认证
        if (info.getJoin_status() > 0) {
            ivTypeOk.setVisibility(View.VISIBLE);
            tvTypeRz.setVisibility(View.INVISIBLE);
        }

        // 封面认证
        switch (info.getCall_image_status()) {
            // Cover status 1 shows the ok icon. Status 0 restores the text and hides the icon.
            // Status 2, -1 and any other value change only the text.
            case 1:
                ivCoverOk.setVisibility(View.VISIBLE);
                tvCover.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvCover.setText(StringResolver.resolve (""));
                break;
            case 0:
                tvCover.setText(StringResolver.resolve(""));
                ivCoverOk.setVisibility(View.GONE);
                tvCover.setVisibility(View.VISIBLE);
                break;
            case -1:
            default:
                tvCover.setText(StringResolver.resolve(""));
                break;
        }
        //富图认证
        switch (info.getGoddess_auth_image_status()) {
            case 2:
                tvImagesRz.setText(StringResolver.resolve (""));
                break;
            case -1:
            default:
                tvImagesRz.setText(StringResolver.resolve(""));
                break;
            case 1:
                ivImagesRz.setVisibility(View.GONE);
                tvImagesRz.setVisibility(View.VISIBLE);
                tvImagesRz.setText(StringResolver.resolve (""));
                break;

            case 0:
                ivImagesRz.setVisibility(View.VISIBLE);
                tvImagesRz.setVisibility(View.INVISIBLE);
                break;
        }
        //天赋认证
        switch (info.getGoddess_auth_video_status()) {
            case 2:
                tvTalentRz.setText(StringResolver.resolve (""));
                break;
            case -1:
            default:
                tvTalentRz.setText(StringResolver.resolve (""));
                break;
            case 1:
                ivTalentRz.setVisibility(View.GONE);
                tvTalentRz.setVisibility(View.VISIBLE);
                tvTalentRz.setText(StringResolver.resolve (""));
                break;
            case 0:
                ivTalentRz.setVisibility(View.VISIBLE);
                tvTalentRz.setVisibility(View.INVISIBLE);
                break;
        }
        //声音认证
        switch (info.getCall_video_status()) {
            case 2:
                tvMouthRz.setText(StringResolver.resolve(""));
                break;
            case -1:
            default:
                tvMouthRz.setText(StringResolver.resolve (""));
                break;
            case 1:
                ivMouthRz.setVisibility(View.VISIBLE);
                tvMouthRz.setVisibility(View.INVISIBLE);
                break;
            case 0:
                ivMouthRz.setVisibility(View.GONE);
                tvMouthRz.setVisibility(View.VISIBLE);
                tvMouthRz.setText(StringResolver.resolve(""));
                break;
        }
        //提交状态
        switch (info.getGoddess_status()) {
            case 3:
                tvCommit.setText(StringResolver.resolve (""));
                break;
            case 4:
                final Dialog dialog = new AuthFailureDialog(mContext, StringResolver.resolve (""), StringResolver.resolve(""));

                dialog.show();
                break;
            case 1:
                rlBottom.setVisibility(View.GONE);
                tvAuthenTitle.setText(StringResolver.resolve (""));
                tvAuthenContent.setText(StringResolver.resolve (""));
                break;
            case 0:
            default:
                tvCommit.setText(StringResolver.resolve (""));
                break;
        }
        //下边的按钮变色
        if (info.getRealname_status() == 1
                && info.getCall_image_status() == 1
                && info.getGoddess_auth_video_status() == 0
                && info.getGoddess_auth_image_status() == 0
                && info.getJoin_status()> 0) {
            tvCommit.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            tvCommit.setTextColor(Color.parseColor(StringResolver.resolve("")));
        }
    }

}
