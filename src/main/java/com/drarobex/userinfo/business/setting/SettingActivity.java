/*
 * Shows the user's settings screen and sends each tapped row or switch to one of three places: a
 * navigation call, a local preference toggle, or a presenter request. initEventAndData binds the
 * views and fills values that need no network data, then asks the presenter for user data. The
 * presenter answers through showUserData, which stores the bean in userData and sets the switches
 * and bind-state labels. The contact lock, WeChat and QQ clicks read that stored bean, so they
 * depend on showUserData having run. A contact lock change goes to the presenter and comes back
 * through showClearResult, and onResume is forwarded so the presenter can reload when flagged.
 */
package com.drarobex.userinfo.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stats.upload.PreferenceStore;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.app.base.mvp.YRBaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.valdania.network.NetworkClient;
import com.tool.tool.AppInfo;
import com.melvodex.uikit.dialog.AlertDialog;
import com.melvodex.uikit.dialog.InputDialog;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.UserDataBean;
import com.drarobex.userinfo.utils.PermissionUtils;

/**
 * 功能：设置
 */
public class SettingActivity extends YRBaseActivity<SettingPresenter> implements SettingView, View.OnClickListener {

    /**
     * Switch-style image views whose selected state stands for on or off; their listeners are set
     * in initView.
     */
    private ImageView contactSwitch, shockSwitch;
    TextView versionText, weiBindState, qqBindState, mobileText, crashText;
    LinearLayout contactLayout, newVersionLayout, managerUrlLayout;
    /**
     * Last bean received in showUserData. It is null until the first successful load and is
     * replaced on each reload.
     */
    private UserDataBean userData;
    private ImageView imWindowSwitch;


    /**
     * Binds every view and registers this activity as the one click listener for all tappable
     * rows. It also sets the version text, cache size, window switch state and debug-only row
     * without waiting for the presenter.
     */
    private void initView() {
        contactSwitch = findViewById(R.id.switch_im);
        shockSwitch = findViewById(R.id.shock_switch_im);
        versionText = findViewById(R.id.version_text);
        contactLayout = findViewById(R.id.contact_layout);
        weiBindState = findViewById(R.id.wei_bind_state);
        qqBindState = findViewById(R.id.qq_bind_state);
        mobileText = findViewById(R.id.mobile_text);
        crashText = findViewById(R.id.crash_display);
        newVersionLayout = findViewById(R.id.ll_new_version);
        imWindowSwitch = findViewById(R.id.im_window_switch);
        managerUrlLayout = findViewById(R.id.manager_url_setting);

        contactSwitch.setOnClickListener(this);
        shockSwitch.setOnClickListener(this);
        imWindowSwitch.setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_crash).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.setting_exit_current).setOnClickListener(this);
        findViewById(R.id.youngmodule_ll).setOnClickListener(this);
        findViewById(R.id.qq_number_bind).setOnClickListener(this);
        findViewById(R.id.wei_number_bind).setOnClickListener(this);
        findViewById(R.id.blacklist_ll).setOnClickListener(this);
        findViewById(R.id.manager_url_setting).setOnClickListener(this);

        String versionName = AppInfo.process(this);
        versionText.setText(versionName);

        // Starts empty so the label is still set when the cache size calculation throws; the
        // exception is only printed.
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        crashText.setText(cacheSize);
        // When a newer version is known, the new-version row is shown and the plain version text
        // is hidden.
        if (AppConfig.getInstance().hasNewVersion()) {
            newVersionLayout.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.GONE);
        }
        // The window switch mirrors the stored preference and is flipped locally in onClick,
        // without the presenter.
        imWindowSwitch.setSelected(PreferenceHelper.isEnabled(mContext));

        // The manager URL row is made visible only in debug mode; otherwise it keeps the
        // visibility the layout gives it.
        if (AppConfig.getInstance().isDebugMode()) {
            managerUrlLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views must be bound before loading user data, because showUserData writes into them.
        initView();
        mPresenter.loadUserData();
    }

    @Override
    public void showClearResult(boolean status) {
        //    status    true：开；false：关
        //注意这里的status跟数据库不一致：数据库：1开；2：关
        int dataStatus = status ? 1 : 2;
        // Updating the bean matters because the switch_im branch of onClick picks the next target
        // from userData, not from the view. Without this, a second tap would send the same value
        // again.
        userData.setContact_status(dataStatus);
        contactSwitch.setSelected(status);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; this single listener serves every row registered in initView.
        int id = v.getId();
        if (id == R.id.setting_password) {
            // Defaults stay empty so navigation still happens before user data has loaded. The
            // WeChat and QQ values are only filled when their bind status equals 1.
            String openAccountSafePhone = "";
            String wechat = "";
            String qqNumber = "";
            if (userData != null) {
                openAccountSafePhone = userData.getMobile();
                if (userData.getWechat_bind_status() == 1) {
                    wechat = StringResolver.resolve("");
                }
                if (userData.getQq_bind_status() == 1) {
                    qqNumber = StringResolver.resolve("");
                }
            }
            ActivityNavigator.openAccountSafe(mContext, openAccountSafePhone, wechat, qqNumber);
        } else if (id == R.id.switch_im) {
            //通讯锁
            boolean selected = 1 == userData.getContact_status();
            // Requests the opposite of the stored status: a stored 1 sends false, and any other
            // value sends true. The switch itself changes only when showClearResult runs after the
            // server accepts.
            mPresenter.setContactStatus(!selected);
        } else if (id == R.id.wei_number_bind) { //绑定微信号
            // Passes the current WeChat value with type 1; the QQ branch below passes the QQ value
            // with type 2.
            ActivityNavigator.openInputWXOrQQ(mContext, userData.getWechat(), 1);
        } else if (id == R.id.qq_number_bind) {//绑定qq
            ActivityNavigator.openInputWXOrQQ(mContext, userData.getQq(), 2);
        } else if (id == R.id.shock_switch_im) {
            // Flips the view's selected state and pushes the new value both to the IM SDK
            // notification toggle and to PermissionUtils, which showUserData reads back to restore
            // the switch.
            if (shockSwitch.isSelected()) {
                NIMClient.toggleNotification(false);
                shockSwitch.setSelected(false);
                PermissionUtils.setNotificationOn(mContext, false);
            } else {
                NIMClient.toggleNotification(true);
                shockSwitch.setSelected(true);
                PermissionUtils.setNotificationOn(mContext, true);
            }
        } else if (id == R.id.im_window_switch) {
            // Local-only toggle stored through PreferenceHelper; initView reads it back the next
            // time this screen is created.
            if (imWindowSwitch.isSelected()) {
                imWindowSwitch.setSelected(false);
                PreferenceHelper.setEnabled(mContext, false);
            } else {
                imWindowSwitch.setSelected(true);
                PreferenceHelper.setEnabled(mContext, true);
            }
        } else if (id == R.id.youngmodule_ll) {
            //保护模式
            ActivityNavigator.openYoungPeopleOpen(mContext);
        } else if (id == R.id.blacklist_ll) {
            //黑名单
            ActivityNavigator.openIdBlacklist(mContext);
        } else if (id == R.id.check_version) {
            //检测版本
            mPresenter.checkVersion();
        } else if (id == R.id.setting_crash) {
            //清理缓存
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mContext);
            builder.setTitle(StringResolver.resolve(""));
            builder.setGravity(Gravity.CENTER);
            builder.setMessage(StringResolver.resolve(""));
            builder.setPositiveText(StringResolver.resolve(""));
            // The cache is cleared only from the positive button; the negative callback does
            // nothing and the dialog just closes.
            builder.setCallback(new AlertDialog.DialogClickListener() {
                @Override
                public void onPosClick() {
                    // After clearing, the size label is reset and the user id held in
                    // PreferenceStore is cleared too.
                    CacheUtils.clearAllCache(SettingActivity.this);
                    crashText.setText(StringResolver.resolve(""));
                    PreferenceStore.setUserId(mContext, "");
                }

                @Override
                public void onNegClick() {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (id == R.id.setting_about) {
            //关于我们
            ActivityNavigator.openSettingAbout(mContext);
        } else if (id == R.id.setting_exit_current) {
            //退出登录
            mPresenter.logout();
        } else if (id == R.id.manager_url_setting) { //更改管理后台url
            // The confirmed text is passed as given to updateManagerUrl, together with a second
            // resolved string; the left button does nothing.
            InputDialog.Builder builder = new InputDialog.Builder(mContext);
            builder.setTitle(StringResolver.resolve(""));
            builder.setHint(StringResolver.resolve(""));
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            builder.setDefaultValue(StringResolver.resolve(""));
            builder.setListener(new InputDialog.OnInputListener() {
                @Override
                public void onConfirm(final String value) {
                    NetworkClient.process().updateManagerUrl(value, StringResolver.resolve(""));
                }

                @Override
                public void OnLeftClickListener() {

                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter reload user data if an event flagged a refresh while this screen was
        // not in front.
        mPresenter.onResume();
    }

    @Override
    protected SettingPresenter initPresenter() {
        // The activity passes itself both as the Context and as the SettingView.
        return new SettingPresenterImpl(this, this);
    }

    /**
     * 更新UI显示
     */
    @Override
    public void showUserData(UserDataBean userDataBean) {
        // Stores the bean first so later click handlers see the latest values.
        this.userData = userDataBean;
        //震动开关
        if (PermissionUtils.isNotificationOn(mContext)) {
            shockSwitch.setSelected(true);
        } else {
            shockSwitch.setSelected(false);
        }
        //通讯锁仅在 gender 为 2 时显示
        if (userDataBean.getGender() == 2) {
            // The contact lock switch and the WeChat and QQ labels are only refreshed inside this
            // branch, so for other genders they keep their earlier state.
            contactLayout.setVisibility(View.VISIBLE);
            //	状态 1 开启  2关闭
            if (userDataBean.getContact_status() == 1) {
                contactSwitch.setSelected(true);
            } else {
                contactSwitch.setSelected(false);
            }
            //微信
            if (TextUtils.isEmpty(userDataBean.getWechat())) {
                weiBindState.setText(StringResolver.resolve(""));
                weiBindState.setSelected(false);
            } else {
                weiBindState.setText(StringResolver.resolve(""));
                weiBindState.setSelected(true);
            }
            //qq
            if (TextUtils.isEmpty(userDataBean.getQq())) {
                qqBindState.setText(StringResolver.resolve(""));
                qqBindState.setSelected(false);
            } else {
                qqBindState.setText(StringResolver.resolve(""));
                qqBindState.setSelected(true);
            }
        } else {
            contactLayout.setVisibility(View.GONE);
        }

        //mobile
        if (TextUtils.isEmpty(userDataBean.getMobile())) {
            mobileText.setText(StringResolver.resolve(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(userDataBean.getMobile());
            mobileText.setSelected(true);
        }
    }
}
