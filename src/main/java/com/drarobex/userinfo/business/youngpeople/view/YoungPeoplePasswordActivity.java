/*
 * Password screen for young mode, with one of four page types read from the intent. Type 1 takes a
 * new code and reopens this screen as type 2, carrying that code. Type 2 compares the second entry
 * with the carried code, saves it through verifyCode and then switches mode. Other types fetch the
 * stored password in checkPassword, compare it and switch mode. verifyYoungPassword applies a 200
 * reply: it sets or clears the user's youngster flag, saves it and opens the next screen. Clicks
 * copy the nickname, open the update screen or open a QQ chat when QQ is installed.
 */
package com.drarobex.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.LogUtils;
import com.drarobex.userinfo.ActivityNavigator;
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetYoungPasswordRespBean;
import com.drarobex.userinfo.business.youngpeople.VerificationCodeInputView;

import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class YoungPeoplePasswordActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Intent keys read in initEventAndData for the page type and for the code from the first
     * entry.
     */
    public static final String EXTRA_PAGE_TYPE = StringResolver.resolve("");
    public static final String EXTRA_ORIGINAL_PASSWORD = StringResolver.resolve("");
    /**
     * 页面显示类型
     */
    private int pageType = 1;

    private TextView titleView;

    /**
     * 显示账号
     */
    private TextView usernameView;

    private TextView copyButton;

    /**
     * Set only from the intent. Type 2 compares the confirming entry with it, and a null value
     * never matches, so every type 2 entry then toasts.
     */
    private String originalPassword;

    /**
     * 联系客服
     */
    private TextView chatServicesView;

    private TextView passwordTitleView;

    /**
     * 输入框
     */
    private VerificationCodeInputView passwordInput;

    private LinearLayout bottomInfoLayout;

    private TextView updatePasswordButton;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_password_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra yields 0, which matches none of the branches below, so titles and
            // visibility stay as the layout defines them.
            pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
            originalPassword = getIntent().getStringExtra(EXTRA_ORIGINAL_PASSWORD);
        }
        bottomInfoLayout = findViewById(R.id.ll_bottom_info);
        passwordInput = findViewById(R.id.password_input);
        titleView = findViewById(R.id.title_text);
        usernameView = findViewById(R.id.username);
        copyButton = findViewById(R.id.copy_button);
        chatServicesView = findViewById(R.id.tx_chat_services);
        passwordTitleView = findViewById(R.id.password_title);
        updatePasswordButton = findViewById(R.id.btn_update_password);
        // The username row shows a resolved label followed by the session user's nickname.
        usernameView.setText(StringResolver.resolve("") + UserSessionManager.getInstance(mContext).getUserInfo().getNickname());
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_update_password).setOnClickListener(this);
        copyButton.setOnClickListener(this);
        chatServicesView.setOnClickListener(this);
        // Types 1 and 2 set a password, so the bottom info and update button are hidden. Types 3
        // and 4 check an existing one and show both.
        if (pageType == 1) {
            titleView.setText(StringResolver.resolve(""));
            passwordTitleView.setText(StringResolver.resolve(""));
            bottomInfoLayout.setVisibility(View.GONE);
            updatePasswordButton.setVisibility(View.GONE);
        } else if (pageType == 2) {
            titleView.setText(StringResolver.resolve(""));
            passwordTitleView.setText(StringResolver.resolve(""));
            bottomInfoLayout.setVisibility(View.GONE);
            updatePasswordButton.setVisibility(View.GONE);
        } else if (pageType == 3) {
            titleView.setText(StringResolver.resolve(""));
            passwordTitleView.setText(StringResolver.resolve(""));
            bottomInfoLayout.setVisibility(View.VISIBLE);
            updatePasswordButton.setVisibility(View.VISIBLE);
        } else if (pageType == 4) {
            titleView.setText(StringResolver.resolve(""));
            passwordTitleView.setText(StringResolver.resolve(""));
            bottomInfoLayout.setVisibility(View.VISIBLE);
            updatePasswordButton.setVisibility(View.VISIBLE);
        }
        passwordInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInputCompleted(String code) {
                if (pageType == 1) {
                    // Opens a new instance as the confirming step without finishing this one. For
                    // example, entering 1234 here opens type 2 with 1234 as the original password.
                    ActivityNavigator.openYoungPeoplePassword(mContext, 2, code);
                } else if (pageType == 2) {
                    // Continuing that example, entering 1234 again saves it through verifyCode,
                    // and any other entry only toasts.
                    if (code.equals(originalPassword)) {
                        verifyCode(code);
                    } else {
                        /**
                         * 弹出提示信息
                         */
                        toastMessage(StringResolver.resolve(""));
                    }
                } else {
                    /**
                     * 验证输入的验证码
                     */
                    checkPassword(code);
                }

            }

            @Override
            public void onInputCleared() {

            }
        });
    }

    @SuppressLint("CheckResult")
    public void verifyYoungPassword(final String password) {
        // Only a reply with code 200 changes anything. Other codes are ignored, and errors only
        // print a stack trace.
        UserInfoApi2.switchYoungMode(password).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    // The argument both goes to the server and picks the branch here. If it equals
                    // this constant, the user is flagged as a youngster, saved, sent to the video
                    // list and this screen closes.
                    if (password.equals(StringResolver.resolve(""))) {
                        UserInfo userInfo = UserSessionManager.getInstance(mContext).getUserInfo();
                        userInfo.setIsyoungsters(true);
                        UserSessionManager.getInstance(mContext).saveUserInfo(userInfo);
                        Intent intent = new Intent(YoungPeoplePasswordActivity.this, YoungPeopleVideoListActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // Otherwise the screen finishes first, and the rest still runs: the flag
                        // is cleared and saved, and a route is opened with one string extra
                        // through mContext.
                        finish();
                        UserInfo userInfo = UserSessionManager.getInstance(mContext).getUserInfo();
                        userInfo.setIsyoungsters(false);
                        UserSessionManager.getInstance(mContext).saveUserInfo(userInfo);
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.navigate(mContext);
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable s) {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void checkPassword( final String password) {
        // The stored password is fetched on every completed entry instead of being cached, so the
        // comparison uses the server's current value.
        UserInfoApi2.getApi().getYoungPassword(ApiParams.create()).subscribeWith(new ApiCallback<GetYoungPasswordRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String msg, String code) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void handleResult(GetYoungPasswordRespBean response) {
                if (password.equals(response.getPassword())) {
                    // Types 2 and 3 switch mode with one constant and type 4 with another. Both go
                    // through verifyYoungPassword, which chooses its branch by that value.
                    if (pageType == 2 ||
                            pageType == 3) {
                        verifyYoungPassword(StringResolver.resolve(""));
                    } else if (pageType == 4) {
                        verifyYoungPassword(StringResolver.resolve(""));
                    }
                } else {
                    /**
                     * 弹出提示信息
                     */
                    toastMessage(StringResolver.resolve(""));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void verifyCode(final String code) {
        // Saves the confirmed code as the young-mode password. Only a 200 reply goes on to switch
        // mode, and other codes and errors stop here.
        UserInfoApi2.setYoungPassword(code).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    verifyYoungPassword(StringResolver.resolve(""));
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update_password) {
            // Opens the update screen with no extras.
            Intent intent = new Intent(mContext, YoungPeopleUpdatePasswordActivity.class);
            startActivity(intent);

        } else if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.copy_button) {
            /**
             * 复制账号
             */
            ClipboardManager cbm = (ClipboardManager) getSystemService(StringResolver.resolve(""));
            ClipData username = ClipData.newPlainText(null, UserSessionManager.getInstance(mContext).getUserInfo().getNickname());
            cbm.setPrimaryClip(username);
            toastMessage(StringResolver.resolve(""));
        } else if (id == R.id.tx_chat_services) {
            // The link wraps the configured QQ contact between two resolved pieces. It is opened
            // only when isQqInstalled finds the package, and otherwise a toast is shown.
            String skipToQQUrl = StringResolver.resolve("") + AppConfig.getInstance().getConfig().getContactInfoQQ() + StringResolver.resolve("");
            if (isQqInstalled(mContext)) {
                startActivity(new Intent(StringResolver.resolve(""), Uri.parse(skipToQQUrl)));
            }else{
                toastMessage(StringResolver.resolve(""));
            }
        }
    }

    /**
     * Scans the installed packages in order and returns true at the first name equal to the
     * resolved constant. A null list or no match returns false.
     */
    public static boolean isQqInstalled(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(StringResolver.resolve(""))) {
                    return true;
                }
            }
        }
        return false;
    }

}
