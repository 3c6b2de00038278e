package com.drarobex.userinfo.business.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavan.base.AppConfig;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.AboutDataBean;
import com.drarobex.userinfo.bean.AboutDataResult;

import io.reactivex.Observable;

/**
 * 设置-关于页面
 */
public class SettingAboutActivity extends YRBaseActivity {

    private TextView channelView;
    private TextView copyrightInfoView;
    private ImageView aboutLogoView;

    /**
     * Set from the server response in loadAboutData and read by every agreement-row click handler.
     */
    private AboutDataBean aboutData;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_setting_about_fragment;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter, so the screen calls the API directly in loadAboutData.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        loadAboutData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        channelView = findViewById(R.id.tv_channel);
        copyrightInfoView = findViewById(R.id.copyright_info);
        aboutLogoView = findViewById(R.id.iv_about_logo);
        // The channel comes from the global AppConfig, not from the request, so it shows even if
        // loading fails.
        channelView.setText(DeviceUtils.process(this, AppConfig.getInstance().getChannel()));
    }

    /**
     * One handler per agreement row, each opening the matching link from aboutData with an empty
     * title argument; called only on the success path, so aboutData is set whenever a handler
     * runs.
     */
    private void initProtocolListeners() {
        // 点击协议
        findViewById(R.id.ll_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext, aboutData.getUser_protocol_link(), "");
            }
        });

        // 隐私
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext, aboutData.getPrivacy_protocol_link(), "");
            }
        });

        // 充值
        findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext, aboutData.getRecharge_protocol_link(), "");
            }
        });

        // 声明
        findViewById(R.id.ll_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext, aboutData.getRelief_protocol_link(), "");
            }
        });

        // 文明
        findViewById(R.id.ll_civilization).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openWebPage(mContext, aboutData.getCulture_protocol_link(), "");
            }
        });
    }

    private void loadAboutData() {
        showLoadingView();
        Observable<AboutDataResult> call = UserInfoApi2.getAboutData().compose(UserUnlockState.process());
        // The callback is registered with mCompositeDisposable so it can be disposed with the
        // screen.
        call.subscribeWith(new ApiCallback<AboutDataResult>(this, mCompositeDisposable) {
            @Override
            public void handleResult(AboutDataResult data) {
                hideLoadingView();
                if(data == null) {
                    return;
                }
                aboutData = data.getHtml();
                if(aboutData == null) {
                    return;
                }
                String logoImgUrl = aboutData.getAbout_logo();
                ImageLoader.loadImage(mContext, logoImgUrl, aboutLogoView);
                copyrightInfoView.setText(aboutData.getCopyright_info());
                // 协议链接只有在数据加载完成后才可点击
                initProtocolListeners();
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                // Failure only hides the loading view, and no agreement row becomes clickable.
                hideLoadingView();
            }
        });
    }
}
