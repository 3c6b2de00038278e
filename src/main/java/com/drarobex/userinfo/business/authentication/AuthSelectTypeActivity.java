/*
 * Lets the user choose between two authentication kinds, forwarding the type string from the
 * launching intent to whichever screen ActivityNavigator opens. Tapping the agreement icon flips
 * agreementChecked and swaps its image. The two choice rows navigate only while agreementChecked
 * is false, and otherwise show a toast. The agreement text opens a page under the app's H5 base
 * URL. If no type arrives, a tip dialog is shown and the activity finishes when it is dismissed.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.dialog.TipDialog;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;

public class AuthSelectTypeActivity extends YRBaseActivity implements View.OnClickListener {

    private RelativeLayout liveLayout;
    private RelativeLayout friendLayout;
    private ImageView agreementIcon;
    private TextView agreementText;
    /**
     * Read once in initEventAndData and possibly null; it is passed on unchanged to both target
     * screens.
     */
    private String userType;
    /**
     * Starts false, which matches the check_y image set in initEventAndData; each tap on the icon
     * flips the flag and the image together.
     */
    private boolean agreementChecked;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_select_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userType = getIntent().getStringExtra(StringResolver.resolve(""));
        liveLayout = (RelativeLayout) findViewById(R.id.rl_live);
        friendLayout = (RelativeLayout) findViewById(R.id.rl_friend);
        agreementIcon = (ImageView) findViewById(R.id.iv_agreement);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        liveLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        agreementIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // This is the image for the false state and must stay in step with the toggle branch in
        // onClick.
        agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);
        //上级页面没有传递type时弹出提示，关闭后结束页面
        if (TextUtils.isEmpty(userType)) {
            Dialog dialog = new TipDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_friend == id) {
            if (!agreementChecked) {
                ActivityNavigator.openAuthentication(mContext, userType);
            } else {
                toastMessage(StringResolver.resolve(""));
            }
        } else if (R.id.rl_live == id) {
            if (!agreementChecked) {
                ActivityNavigator.openAuthLive((Context) mContext, userType);
            } else {
                toastMessage(StringResolver.resolve(""));
            }
        } else if (R.id.iv_agreement == id) {
            // Example: a first tap turns false into true and shows check_n; a second tap turns
            // true back into false and shows check_y.
            agreementChecked = !agreementChecked;
            if (agreementChecked) {
                agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_n);
            } else {
                agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);
            }
        } else if (R.id.tv_agreement == id) {
            // The path is appended directly to the H5 base URL, with no separator added here.
            String url = AppConfig.getInstance().getH5Url() + StringResolver.resolve("");
            UrlRouter.route(mContext, url);
        }
    }

}
