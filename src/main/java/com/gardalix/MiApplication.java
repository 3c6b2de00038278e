/*
 * Sets up app-wide configuration and SDKs when the process starts, and reacts to EventBus events.
 * onCreate stores the singleton, registers for events, builds an AppConfig whose server list comes
 * from configureServers, and creates the message center. initSdks then runs at once only when
 * PreferenceHelper.isTipsShown is true; otherwise it waits for an AppInitEvent. initSdks uses
 * messageCenter, so it has to come after onCreate has built it.
 */
package com.gardalix;

import android.app.Activity;
import android.app.Application;
import android.net.http.HttpResponseCache;

import com.obderen.agora.AgoraManager;
import com.gardalix.core.bootstrap.AssetConfigReader;
import com.gardalix.core.bootstrap.DailyStamp;
import com.gardalix.main.bean.AppConfigBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.AppInitEvent;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.ixlavan.base.helpers.SoundManager;
import com.app.base.mvp.ActivityStack;
import com.calroza.base.server.ModuleServerConfig;
import com.brisavia.messagecenter.MessageCenterAppLike;
import com.brisavia.messagecenter.event.MyLivingInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.event.LoginOutEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tool.tool.DeviceUtils;
import com.tool.tool.LogUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiApplication extends Application {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MiApplication instance;

    /**
     * Written only when a MyLivingInfo arrives while no MainActivity is on the stack, and kept for
     * later reads through getLivingInfo.
     */
    private MyLivingInfo livingInfo;

    private MessageCenterAppLike messageCenter;

    public static MiApplication getInstance() {
        return instance;
    }

    /**
     * Reads the AppConfigBean from an asset and, when it is not null, stores a merged list in
     * config. In debug it takes all four lists in the order debug, release, debug_test,
     * release_test; otherwise it takes only the release list. A null bean leaves config's servers
     * untouched, and a null list from any getter called here makes addAll throw
     * NullPointerException.
     */
    private void configureServers(AppConfig config) {

        AppConfigBean appConfigBean = AssetConfigReader.readConfig(this, StringResolver.resolve(""));
        if (appConfigBean == null) return; // the asset's name is a hidden (blank) string: no server list is read
        final List<ModuleServerConfig> mModuleServerConfigList = new ArrayList<>();
        if (AppConfig.getInstance().isDebug()) {
            //调试测试配置
            mModuleServerConfigList.addAll(appConfigBean.getServerDebug());
            // 正式环境
            mModuleServerConfigList.addAll(appConfigBean.getServerRelease());
            mModuleServerConfigList.addAll(appConfigBean.getServer_debug_test());
            mModuleServerConfigList.addAll(appConfigBean.getServer_release_test());
        } else {
            //线上模式,只有正式环境
            mModuleServerConfigList.addAll(appConfigBean.getServerRelease());
        }
        config.setServers(mModuleServerConfigList);
    }

    /**
     * Main-thread path to initSdks when onCreate skipped it; each event posted runs the full
     * initialization again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppInitEvent(AppInitEvent mAppInitEvent) {
        initSdks();
    }

    /**
     * On logout, clears the value DailyStamp keeps for this application.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent event) {
        DailyStamp.clearValue(instance);
    }


    public MyLivingInfo getLivingInfo() {
        return livingInfo;
    }

    /**
     * Runs in a fixed order: log, crash reporting, push config handed to messageCenter,
     * messageCenter started, AgoraManager, sounds, HTTP cache, final log. If messageCenter is
     * still null, as before onCreate builds it, this ends with NullPointerException.
     */
    public void initSdks() {
        LogUtils.logInfo(StringResolver.resolve(""));
        // bugly
        CrashReport.initCrashReport(this, StringResolver.resolve(""), false);
        // 网易含证书在内的第三方推送
        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.hwCertificateName = StringResolver.resolve("");
        pushConfig.hwAppId = StringResolver.resolve("");
        pushConfig.xmCertificateName = StringResolver.resolve("");
        pushConfig.xmAppId = StringResolver.resolve("");
        pushConfig.xmAppKey =StringResolver.resolve("");
        pushConfig.mzCertificateName = StringResolver.resolve("");
        pushConfig.mzAppId = StringResolver.resolve("");
        pushConfig.mzAppKey =StringResolver.resolve("");
        pushConfig.vivoCertificateName = "";
        pushConfig.oppoCertificateName = StringResolver.resolve("");
        pushConfig.oppoAppKey = StringResolver.resolve("");
        pushConfig.oppoAppSercet = StringResolver.resolve("");
        // The push config is set before messageCenter.onCreate so it is already in place when the
        // message center starts.
        messageCenter.setPushConfig(pushConfig);
        messageCenter.onCreate(this);
        //声网
        AgoraManager am = new AgoraManager();
        am.initialize(this);
        am.setAppId(StringResolver.resolve(""));
        SoundManager.init(this); // the call and gift sounds: nothing else loads them
        try {
            // The cache cap is 128 * 1024 * 1024 = 134,217,728 bytes (128 MiB); an IOException is
            // only printed, and startup goes on without the cache.
            HttpResponseCache.install(new File(getApplicationContext().getExternalFilesDir(null), StringResolver.resolve("")),
                    128 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo(StringResolver.resolve(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so getInstance and every later use of instance in this method see this object.
        instance = this;

        //注册eventbus
        EventBus.getDefault().register(this);

        // 初始化路由
        Router.init(instance);
        //初始化基本参数
        AppConfig builder = new AppConfig();
        builder.setContext(instance);
        builder.setDebug(false);
        builder.setDismissed(PreferenceHelper.isDismissed(this));
        builder.setLogEnabled(true);
        builder.setAnalyticsEnabled(false);
        builder.setTestMode(true);
        builder.setEndpoint(StringResolver.resolve(""));
        builder.setAppKey(StringResolver.resolve(""));

        if (!PreferenceHelper.isTipsShown(instance)) {
            PreferenceHelper.isTipsEnabled(instance);
        }
        configureServers(builder);

        LogUtils.logInfo(StringResolver.resolve(""));

        // Built before the isTipsShown check below, because initSdks calls setPushConfig and
        // onCreate on it.
        messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(instance);

        if (PreferenceHelper.isTipsShown(instance)) {
            initSdks();
        }

        // umsdk
        UMConfigure.preInit(this, StringResolver.resolve(""), DeviceUtils.process(this, AppConfig.getInstance().getChannel()));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AgoraManager.getInstance().destroy();
    }

    /**
     * Hands the info to the first MainActivity found on ActivityStack and returns; only when none
     * is there does it keep the info in livingInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLivingInfoPop(MyLivingInfo myLivingInfo) {
        for (Activity ativity : ActivityStack.getActivities()) {
            if (ativity instanceof MainActivity) {
                ((MainActivity) ativity).bindLivingTips(myLivingInfo);
                return;
            }
        }
        livingInfo = myLivingInfo;
    }

    public void finishActivities() {
        ActivityStack.finishAll();
    }
}
