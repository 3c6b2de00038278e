/*
 * Shows the phone-and-code login screen with guest, QQ and WeChat options. User actions are
 * delegated to MobileLoginPresenterImpl. initEventAndData binds the views, builds a 60-second
 * countdown on the get-code button, then calls initData. The presenter responds through
 * hideGuestLogin, startCodeTimer and resetAgreement. Code, guest, QQ and WeChat login each need
 * the agreement box checked first. QQ results come back through onActivityResult, and the
 * countdown is cancelled in onDestroy.
 */
package com.ralrator.loginmodule.business.mobilelogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.ralrator.loginmodule.BaseLoginActivity;
import com.ralrator.loginmodule.util.CodeCountDownTimer;
import com.ralrator.loginmodule.view.AgreementView;
import com.mkdd.ddkm.R;

public class MobileLoginActivity extends BaseLoginActivity<MobileLoginPresenter> implements
        MobileLoginView, View.OnClickListener {


    /**
     * Intent extra that controls the back button. When the extra is absent, it defaults to true
     * and the button is shown.
     */
    public static final String SHOW_BACK_KEY = StringResolver.resolve("");
    /**
     * Passed as the loginType argument of loginByCode.
     */
    private static final String LOGIN_TYPE_KEY = StringResolver.resolve("");

    private ImageView backImg;
    private EditText phoneEdit;
    private EditText codeEdit;
    private LinearLayout guestLayout;
    private AgreementView agreementView;
    /**
     * Created only in initEventAndData, which is why the methods using it check for null.
     */
    private CodeCountDownTimer codeTimer;


    @Override
    protected MobileLoginPresenter initPresenter() {
        return new MobileLoginPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_mobile_login;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        boolean showBack = getIntent().getBooleanExtra(SHOW_BACK_KEY, true);
        backImg = (ImageView) findViewById(R.id.back_img);
        if (showBack) {
            backImg = (ImageView) findViewById(R.id.back_img);
            backImg.setVisibility(View.VISIBLE);
            // The click listener is attached only here, so the back_img branch of onClick can fire
            // only when showBack is true.
            backImg.setOnClickListener(this);
        } else {
            backImg.setVisibility(View.GONE);
        }


        phoneEdit = (EditText) findViewById(R.id.phoneNumber);
        ImageView loginBt = (ImageView) findViewById(R.id.login_bt);
        loginBt.setOnClickListener(this);
        findViewById(R.id.ll_login_qq).setOnClickListener(this);
        findViewById(R.id.ll_login_guest).setOnClickListener(this);
        findViewById(R.id.ll_login_wechat).setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.input_resist_code);
        guestLayout = (LinearLayout) findViewById(R.id.ll_login_guest);
        agreementView = (AgreementView) findViewById(R.id.agreement_view);

        Button getCodeBt = (Button) findViewById(R.id.get_code_bt);
        getCodeBt.setOnClickListener(this);


        // Total length 60,000 ms with a 1,000 ms tick, giving 60 ticks on the get-code button.
        codeTimer = new CodeCountDownTimer(getCodeBt, 1000 * 60, 1000);
        // Called after every view field is assigned, since the presenter may call back into
        // hideGuestLogin or resetAgreement.
        mPresenter.initData();
    }

    @Override
    public void hideGuestLogin() {
        guestLayout.setVisibility(View.GONE);
    }

    @Override
    public void startCodeTimer() {
        if (null != codeTimer) {
            codeTimer.start();
        }
    }

    @Override
    public void resetAgreement() {
        agreementView.setIfAgreeUserAgreement(false);
    }

    /**
     * Static so other screens can reuse it. Null or empty input returns false before any regex
     * runs.
     */
    public static boolean isPhoneValid(String phone) {
        String checkReg = StringResolver.resolve("");
        if (TextUtils.isEmpty(phone)) return false;
        // the pattern is a hidden string: while it is blank, the framework's phone pattern checks
        return phone.matches(TextUtils.isEmpty(checkReg) ? Patterns.PHONE.pattern() : checkReg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11101 is passed to the presenter. Other codes are handled by the
        // superclass call alone.
        super.onActivityResult(requestCode, resultCode, data);

        // QQ login request code
        if (requestCode == 11101) {
            mPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {

        final int resId = v.getId();

        // Checks only the phone format here. The countdown starts only when the presenter calls
        // startCodeTimer, not on the click itself.
        if (resId == R.id.get_code_bt) {
            String phoneNUm = phoneEdit.getText().toString();
            if (isPhoneValid(phoneNUm)) {
                mPresenter.sendCode(phoneNUm);
            } else {
                Toast.makeText(this, mContext.getString(R.string.login_mobile_format_error), Toast.LENGTH_SHORT).show();
            }

        } else if (resId == R.id.login_bt) {

            // The agreement is checked before any field validation. An unchecked box returns early
            // with a toast, even when the inputs are valid.
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            String phoneNum = phoneEdit.getText().toString();
            String loginCode = codeEdit.getText().toString();
            // Checks happen in order: an invalid phone is reported before an empty code, and only
            // one toast shows per click.
            boolean phoneValid = isPhoneValid(phoneNum);
            if (!phoneValid) {
                Toast.makeText(this, mContext.getString(R.string.login_mobile_format_error), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(loginCode)) {
                Toast.makeText(this, mContext.getString(R.string.login_code_can_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                // Code login sends empty strings for protocolCode and callBackTicket.
                mPresenter.loginByCode(phoneNum, loginCode, "", "", LOGIN_TYPE_KEY);
            }

        } else if (resId == R.id.ll_login_guest) {

            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.guestLogin();
        } else if (resId == R.id.ll_login_qq) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.loginByQq();
        } else if (resId == R.id.ll_login_wechat) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.loginByWechat();
        } else if (resId == R.id.back_img) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from ticking against the button after the activity is
        // destroyed.
        if (null != codeTimer) {
            codeTimer.cancel();
        }
    }
}
