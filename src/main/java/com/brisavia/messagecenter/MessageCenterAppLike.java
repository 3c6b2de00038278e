package com.brisavia.messagecenter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brisavia.messagecenter.msgreceive.CustomNotificationReceiveObserver;
import com.brisavia.messagecenter.msgreceive.IMUserInfoUpdateObserver;
import com.brisavia.messagecenter.msgreceive.MessageReceiveObserver;
import com.brisavia.messagecenter.session.SessionHelper;
import com.brisavia.messagecenter.util.ActivityStatusHelper;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

/**
 * Sets up the NetEase IM client for the message centre (called from MiApplication): the client with the saved
 * IM account, then the custom attachments, the message renderers and the observers of incoming messages,
 * custom notifications and user profiles.
 */
public class MessageCenterAppLike {

    private final SDKOptions options = new SDKOptions();
    private MessageReceiveObserver messageReceiveObserver;
    private CustomNotificationReceiveObserver customNotificationReceiveObserver;
    private IMUserInfoUpdateObserver userInfoUpdateObserver;

    public void initNIMClient(Context context) {
        NIMClient.init(context, loginInfo(context), options);
    }

    /** The IM account of the signed-in user, or null when nobody is signed in. */
    private LoginInfo loginInfo(Context context) {
        UserSessionManager session = UserSessionManager.getInstance(context);
        UserInfo user;
        try {
            user = session.isLoggedIn() ? session.getUserInfo() : null;
        } catch (ClassCastException e) {
            // the session's preference key is hidden (""), as is the settings flag written just before: no account
            return null;
        }
        if (user == null || TextUtils.isEmpty(user.getYunxinAccid())) {
            return null;
        }
        return new LoginInfo(user.getYunxinAccid(), user.getAccessToken());
    }

    public void setPushConfig(MixPushConfig pushConfig) {
        options.mixPushConfig = pushConfig;
    }

    public void onCreate(Application application) {
        ActivityStatusHelper.register(application);
        SessionHelper.init(application);
        messageReceiveObserver = new MessageReceiveObserver(application);
        customNotificationReceiveObserver = new CustomNotificationReceiveObserver(application);
        userInfoUpdateObserver = new IMUserInfoUpdateObserver(application);
        MsgServiceObserve msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        msgServiceObserve.observeReceiveMessage(messageReceiveObserver, true);
        msgServiceObserve.observeCustomNotification(customNotificationReceiveObserver, true);
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, true);
    }
}
