/*
 * Shows the live-authentication screen and lets the user submit it once both prerequisite checks
 * are done. Each time the activity starts, it loads the real-name and join statuses, then the
 * live-authentication status, and updates icons, texts and the commit button from them.
 * subscribeAuthLiveInfo chains the two requests with flatMap and stores the first response in
 * authenInfo before the second request is issued. onClick branches on those stored statuses, and
 * clicks are ignored until the first request has succeeded. A successful submit shows a success
 * dialog, and dismissing it finishes the activity.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetAuthLiveInfoRespBean;
import com.drarobex.userinfo.bean.GetAuthenInfoRespBean;
import com.drarobex.userinfo.business.authentication.dialog.AuthFailureDialog;
import com.drarobex.userinfo.business.authentication.dialog.AuthSuccessDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class AuthLiveActivity extends YRBaseActivity implements View.OnClickListener {

    private RelativeLayout bottomLayout;
    private TextView typeRzText;
    private TextView baseAuthText;
    private TextView commitButton;
    private TextView titleText;
    private TextView contentText;
    private ImageView baseOkIcon;
    private ImageView typeOkIcon;
    /**
     * Null until the first status request succeeds. It is assigned inside the flatMap of
     * subscribeAuthLiveInfo, before the live-info request runs, and onClick returns early while it
     * is null.
     */
    private GetAuthenInfoRespBean authenInfo;
    /**
     * Holds the callback of the latest status chain so that the next subscribeAuthLiveInfo call
     * can cancel it if it is still running.
     */
    private Disposable disposable;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * The three clickable rows share this activity as their listener, so onClick tells them apart
     * by view id.
     */
    private void initViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        baseOkIcon = (ImageView) findViewById(R.id.iv_base_ok);
        typeOkIcon = (ImageView) findViewById(R.id.iv_type_ok);
        baseAuthText = (TextView) findViewById(R.id.tv_base_authentication);
        typeRzText = (TextView) findViewById(R.id.tv_type_rz);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        titleText = (TextView) findViewById(R.id.tv_authen_title);
        contentText = (TextView) findViewById(R.id.tv_authen_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_live;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onClick(View v) {
        // 认证信息尚未加载成功时不处理点击
        if (authenInfo == null) {
            return;
        }
        int id = v.getId();
        if (R.id.ll_base_auth == id) {
            // Only real-name status 2 or 4 opens BaseSettingIDActivity. Any other value, such as 1
            // where updateAuthenStatus shows the OK icon, makes the row do nothing.
            if (authenInfo.getRealname_status() == 2 ||
                    authenInfo.getRealname_status() == 4) {
                startActivity(new Intent(this, BaseSettingIDActivity.class));
            }
        } else if (R.id.ll_type_rz == id) {
            int joinStatus = authenInfo.getJoin_status();
            // Only a negative join status opens the auth-type screen; zero and positive values are
            // ignored.
            if (joinStatus < 0) {
                ActivityNavigator.openAuthType(this);
            }
        } else if (R.id.tv_commit == id) {
            // This is the same condition updateAuthenStatus uses to restyle the commit button, so
            // a tap acts only when the button is drawn in its enabled style.
            if (authenInfo.getRealname_status() == 1 &&
                    authenInfo.getJoin_status() > 0) {
                // 提交认证
                UserInfoApi2.getInstance().compose(ApiParams.process())
                        .subscribe(new ApiCallback<Void>(this, mCompositeDisposable) {
                            @Override
                            public void handleException(Throwable error, String code, String msg) {
                                // A failed submit only hides the loading view; the activity stays
                                // open and nothing else is shown here.
                                hideLoadingView();
                            }

                            @Override
                            public void handleResult(Void data) {
                                hideLoadingView();
                                Dialog dialog = new AuthSuccessDialog(mContext, StringResolver.resolve(""), StringResolver.resolve(""));
                                // Dismissing the success dialog, by any means, finishes the
                                // activity.
                                dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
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
        super.onStart();
        requestData();
    }

    public void requestData() {
        showLoadingView();
        // Default toasts are turned off so that handleException alone decides which errors reach
        // the user.
        subscribeAuthLiveInfo(new ApiCallback<GetAuthLiveInfoRespBean>(this, mCompositeDisposable) {
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(final GetAuthLiveInfoRespBean getAuthFriendInfoRespBean) {
                hideLoadingView();
                updateLiveStatus(getAuthFriendInfoRespBean);
            }

            @Override
            public void handleException(final Throwable error, final String code, final String msg) {
                hideLoadingView();
                // An empty code toasts msg. A code equal to the resolved string is silent, and any
                // other code toasts msg.
                if (TextUtils.isEmpty(code)) {
                    toastMessage(msg);
                    return;
                }
                if (code.equals(StringResolver.resolve(""))) {
                    return;
                }
                toastMessage(msg);
            }


        });
    }

    /**
     * Runs the two requests in sequence. If the status request fails, the live-info request is
     * never made and the failure reaches callback.handleException.
     */
    private void subscribeAuthLiveInfo(ApiCallback<GetAuthLiveInfoRespBean> callback) {
        // Note: 在数据变更之前应该先停止之前的请求。
        if (disposable != null
                && !disposable.isDisposed()) {
            // Cancels the previous chain so that an older, slower response cannot update the views
            // after a newer request has started.
            disposable.dispose();
        }
        // 先获取实名及入驻状态，再获取直播认证信息
        UserInfoApi2.getAuthenInfo()
                .compose(ApiParams.<GetAuthenInfoRespBean>process())
                .flatMap(new Function<GetAuthenInfoRespBean, Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>>>() {
                    @Override
                    public Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> apply(@NotNull GetAuthenInfoRespBean getAuthenInfoRespBean) {
                        // Assigned before updateAuthenStatus and before the second request, so
                        // clicks see the same statuses the views show even if the live-info
                        // request later fails.
                        authenInfo = getAuthenInfoRespBean;
                        updateAuthenStatus(getAuthenInfoRespBean);
                        return UserInfoApi2.getAuthLiveInfo();
                    }
                })
                .compose(ApiParams.process())
                .subscribe(callback);
        // The callback is kept through a cast to Disposable; the next call to this method disposes
        // it.
        disposable = (Disposable) callback;
    }


    /**
     * Maps the live status to the UI. Status 1 hides the bottom bar and sets the title and
     * content; 3 and any unlisted value set the commit text. Status 4 shows the failure dialog,
     * and because requestData runs in onStart, that dialog reappears on every start while the
     * status stays 4.
     */
    private void updateLiveStatus(GetAuthLiveInfoRespBean respBean) {
        switch (respBean.getGoddess_status()) {
            case 1:
                bottomLayout.setVisibility(View.GONE);
                titleText.setText(StringResolver.resolve(""));
                contentText.setText(StringResolver.resolve(""));
                break;
            case 3:
                commitButton.setText(StringResolver.resolve(""));
                break;
            case 4:
                //审核失败
                AuthFailureDialog dialog = new AuthFailureDialog(mContext, StringResolver.resolve(""), StringResolver.resolve(""));
                dialog.show();
                break;
            default:
                commitButton.setText(StringResolver.resolve(""));
        }
    }

    /**
     * Views are only moved toward the completed state here and never reset. For example, once the
     * OK icons are VISIBLE, a later response with a lower status leaves them visible.
     */
    public void updateAuthenStatus(GetAuthenInfoRespBean respBean) {
        int realnameStatus = respBean.getRealname_status();
        switch (realnameStatus) {
            case 1:
                baseOkIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the text keeps its space and the row layout does
                // not shift when the icon replaces it.
                baseAuthText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                baseAuthText.setText(StringResolver.resolve(""));
                break;
            case 4:
                baseAuthText.setText(StringResolver.resolve(""));
                break;
            default:
                baseAuthText.setText(StringResolver.resolve(""));
        }


        int joinStatus = respBean.getJoin_status();
        // Any positive join status, for example 1, counts as completed for the type row.
        if (joinStatus > 0) {
            typeOkIcon.setVisibility(View.VISIBLE);
            typeRzText.setVisibility(View.INVISIBLE);
        }
        if (respBean.getRealname_status() == 1
                && respBean.getJoin_status() > 0) {
            commitButton.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            commitButton.setTextColor(Color.parseColor(StringResolver.resolve("")));
        }
    }
}
