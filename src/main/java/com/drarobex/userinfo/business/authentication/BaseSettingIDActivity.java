/*
 * Shows a user's name and ID-card number and lets them edit either field, submit both for
 * verification, or move to SettingIDActivity. initEventAndData calls initView, which routes every
 * click to onClick and builds a tips line whose trailing segment is coloured and tappable. Edits
 * return through onActivityResult, which writes the new value into nameView or cardView, and
 * submitVerify later reads those same views. A successful verification opens the returned URL and
 * closes the screen. A failure shows the error and opens SettingIDActivity, and any result from
 * that screen also closes this one.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.tool.tool.DeviceUtils;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.VerifyBean;
import com.drarobex.userinfo.business.child.editmydata.ModifyActivity;

import org.jetbrains.annotations.NotNull;

public class BaseSettingIDActivity extends YRBaseActivity implements View.OnClickListener {
    TextView nameView;
    TextView cardView;
    TextView tipsView;
    /**
     * Built once in initView and then set as the text of tipsView.
     */
    SpannableStringBuilder protocolText = null;
    private static String pageKey = StringResolver.resolve("");

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_base_setting_id;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used, so submitVerify calls the API directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        nameView = findViewById(R.id.name);
        cardView = findViewById(R.id.card);
        tipsView = findViewById(R.id.tv_tips);
        findViewById(R.id.iv_submit).setOnClickListener(this);
        findViewById(R.id.tv_res_auth).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        String toast = StringResolver.resolve("");
        String notify = StringResolver.resolve("");
        // Both spans run from toast.length() to the end, so only the notify part is coloured and
        // tappable; for a 10-char toast and a 4-char notify the range is 10 to 14.
        protocolText = new SpannableStringBuilder(toast + notify);
        protocolText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_click_color_red)), toast.length(), toast.length() + notify.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.withParam(StringResolver.resolve(""), StringResolver.resolve(""));
                request.navigate(mContext);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // Turns off the default underline, so the colour span alone marks the link.
                ds.setUnderlineText(false);
            }
        }, toast.length(), toast.length() + notify.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(Color.parseColor(StringResolver.resolve("")));
        tipsView.setText(protocolText);
    }

    // Request codes: 10 = re-authentication, 11 = edit name, 12 = edit ID card
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A name or card value is written only for RESULT_OK with a non-empty extra, so a
        // cancelled or empty edit keeps the old text.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String name = data.getStringExtra(StringResolver.resolve(""));
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String card = data.getStringExtra(StringResolver.resolve(""));
                if (!TextUtils.isEmpty(card)) {
                    cardView.setText(card);
                }
            }
        } else if (requestCode == 10) {
            // Any result from SettingIDActivity closes this screen, including a cancel.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_submit) {
            submitVerify();
        } else if (id == R.id.tv_res_auth) {
            startActivityForResult(new Intent(this, SettingIDActivity.class), 10);
        } else if (id == R.id.real_name) {
            Intent intent = new Intent(this, ModifyActivity.class);
            // Extra value 1 or 2 tells ModifyActivity which field to edit, and the matching
            // request code picks which view receives the returned value.
            intent.putExtra(StringResolver.resolve(""), 1);
            startActivityForResult(intent, 11);
        } else if (id == R.id.id_card) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 2);
            startActivityForResult(intent, 12);
        } else if (id == R.id.tv_protocol) {
            RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
            // The routed parameter is the current token with pageKey appended.
            request.withParam(StringResolver.resolve(""), AppConfig.getInstance().token() + pageKey);
            request.navigate(this);
        }
    }

    private void submitVerify() {
        String name = nameView.getText().toString();
        String card = cardView.getText().toString();

        // Both views must be non-empty; the text is not trimmed, so whitespace-only input still
        // passes this check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        // The loading view stays up until one of the two callbacks below hides it.
        showLoadingView();
        UserInfoApi2.verify(name, card)
                .compose(ApiParams.process()).subscribe(new ApiCallback<VerifyBean>(null, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                hideLoadingView();
                toastMessage(errorMsg);
                // Failure uses request code 10, so returning from SettingIDActivity finishes this
                // screen too.
                startActivityForResult(new Intent(BaseSettingIDActivity.this, SettingIDActivity.class), 10);
            }

            @Override
            public void handleResult(VerifyBean verifyBean) {
                hideLoadingView();
                // The screen closes right after opening the verification URL, so the user does not
                // come back to it.
                DeviceUtils.openUrl(mContext, verifyBean.getUrl());
                finish();
            }
        });

    }
}
