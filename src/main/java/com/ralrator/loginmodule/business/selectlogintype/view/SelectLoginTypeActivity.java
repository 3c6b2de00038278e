/*
 * Shows the login-method chooser over a looping background video. initEventAndData binds the four
 * login buttons and the logo touch listener, finds the views, starts the video and then asks the
 * presenter to load data; the presenter can then hide guest login, show the server switch or reset
 * the agreement through the view methods. Each login button first checks that the agreement is
 * ticked. The MediaPlayer is created in initVideoBackground, attached to the SurfaceView in
 * surfaceCreated and released in onDestroy.
 */
package com.ralrator.loginmodule.business.selectlogintype.view;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.calroza.base.policy.LiveInviteSwitch;
import com.ixlavan.base.util.permission.PermissionHelper;
import com.ralrator.loginmodule.BaseLoginActivity;
import com.ralrator.loginmodule.LoginModuleHelper;
import com.ralrator.loginmodule.mvp.selectlogintype.SelectLoginTypePresenter;
import com.ralrator.loginmodule.mvp.selectlogintype.SelectLoginTypePresenterImpl;
import com.ralrator.loginmodule.mvp.selectlogintype.SelectLoginTypeView;
import com.ralrator.loginmodule.view.AgreementView;
import com.mkdd.ddkm.R;
import com.netease.nis.quicklogin.QuickLogin;
import com.tool.tool.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 选择登录方式
 */
public class SelectLoginTypeActivity extends BaseLoginActivity<SelectLoginTypePresenter> implements SelectLoginTypeView, View.OnClickListener, LiveInviteSwitch,
        MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {


    //协议相关
    private AgreementView agreementView;
    //切换服务器可见按钮
    private Button switchServerButton;
    //点击LOGO10s监听
    private long lastTouchTime;
    //访客登录区域
    private LinearLayout guestLoginLayout;
    //一键登录
    private QuickLogin quickLogin;

    /**
     * Surface the background video is drawn on; the player is attached to it through the holder
     * callback rather than directly.
     */
    private SurfaceView videoSurfaceView;

    private SurfaceHolder surfaceHolder;

    /**
     * Created in initVideoBackground and released in onDestroy, which dereferences it without a
     * null check, so initVideoBackground must run before the activity is destroyed.
     */
    private MediaPlayer mediaPlayer;


    /**
     * 一键登录
     */
    private void startQuickLogin() {
        // Any exception while opening quick login is only logged, leaving the user on this screen
        // with no message.
        try {
            LoginModuleHelper.openQuickLogin(mContext);
        } catch (Exception e) {
            LogUtils.logInfo(e.getMessage());
        }
    }


    /**
     * 初始化背景视频
     */
    private void initVideoBackground() {
        //赋值SurfaceHolder
        surfaceHolder = videoSurfaceView.getHolder();
        // The player is created before addCallback so that surfaceCreated, which calls setDisplay,
        // finds it already set.
        mediaPlayer = new MediaPlayer();
        surfaceHolder.addCallback(this);
        // Keeps the display awake while this surface is shown, since the video loops indefinitely.
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //准备完成后，未在播放时开始播放
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once preparation finishes; the isPlaying check keeps start from being
                // called on a player that is already running.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        });
        //初始化资源
        try {
            // Raw resources sit inside the package file, so the player needs the descriptor
            // together with its start offset and length rather than a path.
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.base_login_bg);
            //设置数据源
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            //设置缩放模式，等比例填满屏幕并裁剪
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Looping makes playback restart by itself, which is why onCompletion has nothing to
            // do.
            mediaPlayer.setLooping(true);
            // prepare blocks on the calling thread; an IOException from setDataSource or prepare
            // is only printed, leaving the background without video.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化事件和数据
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        //绑定页面点击事件
        findViewById(R.id.login_bt).setOnClickListener(this);
        findViewById(R.id.ll_login_qq).setOnClickListener(this);
        findViewById(R.id.ll_login_guest).setOnClickListener(this);
        findViewById(R.id.ll_login_wechat).setOnClickListener(this);
        //监听Logo10S事件
        findViewById(R.id.iv_logo).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN is required to receive the matching ACTION_UP for this
                // gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchTime = System.currentTimeMillis();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A hold longer than 10,000 ms triggers it: down at t=0 and up at t=10,500
                    // shows the toast and sets the preference flag, while up at t=9,999 does
                    // nothing.
                    if (System.currentTimeMillis() - lastTouchTime > 10 * 1000) {
                        toastMessage(mContext.getString(R.string.login_open_debug_mode_success));
                        PreferenceHelper.setDismissed(mContext, true);
                    }
                    return true;
                }
                // Other actions, such as MOVE or CANCEL, are not consumed.
                return false;
            }
        });
        switchServerButton = (Button) findViewById(R.id.btn_switch_server);
        guestLoginLayout = (LinearLayout) findViewById(R.id.ll_login_guest);
        agreementView = findViewById(R.id.agreement_view);
        videoSurfaceView = (SurfaceView) findViewById(R.id.sv_start);
        // Must follow the SurfaceView lookup because initVideoBackground reads its holder;
        // loadData comes after every field is set, so presenter callbacks find their views.
        initVideoBackground();
        //加载数据
        mPresenter.loadData();
    }

    @Override
    public void hideGuestLogin() {
        // GONE also removes the layout space the guest option occupied.
        guestLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSwitchServerButton() {
        switchServerButton.setVisibility(View.VISIBLE);
        // The click listener is attached only once the button is made visible.
        switchServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginModuleHelper.openSwitchServer(mContext);
            }
        });
    }

    @Override
    public void resetAgreement() {
        // Unticks the agreement, so the next login tap shows the please-agree toast until the user
        // ticks it again.
        agreementView.setIfAgreeUserAgreement(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //授权页回调
        if (requestCode == 11101) {
            // Only results with request code 11101 are forwarded to the presenter; all others are
            // handled by the superclass alone.
            mPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four branches returns early with a toast when the agreement is not ticked,
        // so no login starts without it.
        int i = view.getId();
        if (i == R.id.login_bt) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            PermissionHelper permissionHelper = new PermissionHelper(mContext);
            // If the permission is already granted, quick login starts at once; otherwise it is
            // requested and startQuickLogin runs from the subscriber.
            if (permissionHelper.isGranted(StringResolver.resolve(""))) {
                startQuickLogin();
            } else {
                permissionHelper.request(new String[]{StringResolver.resolve("")}).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        startQuickLogin();
                    }
                });
            }
        } else if (i == R.id.ll_login_guest) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.guestLogin();
        } else if (i == R.id.ll_login_qq) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.qqLogin();
        } else if (i == R.id.ll_login_wechat) {
            if (!agreementView.isAgreed()) {
                toastMessage(mContext.getString(R.string.login_please_agree_the_agreement));
                return;
            }
            mPresenter.wechatLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quickLogin != null) {
            quickLogin.quitActivity();
        }
        // The player is stopped only while it is playing, but released in every case, after which
        // it cannot be used again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Attaches the player to the surface once the surface exists; initVideoBackground only
     * registers this callback and never sets the display itself.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //给MediaPlayer赋值容器
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        // Returning false keeps live invites from being allowed on this screen.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_select_login_type;
    }

    @Override
    protected SelectLoginTypePresenter initPresenter() {
        return new SelectLoginTypePresenterImpl(this, this);
    }
}
