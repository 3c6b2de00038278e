// Stand-in for the NetEase IM SDK entry point com.netease.nimlib.sdk.NIMClient.
// In-process: keeps the options and the login state. Once init has started the SDK core's dispatch (com.netease.nimlib.dispatch),
// the services and observer interfaces it serves go through it; the others come from inprocess/InProcessIM.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.inprocess.InProcessIM;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static boolean notificationEnabled = true;

    public static void init(Context ctx, LoginInfo info, SDKOptions opts) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = opts == null ? new SDKOptions() : opts;
        // the SDK core's own services (log, cache, foreground watch, NOS uploader) start with it
        com.netease.nimlib.c_2.u();
        if (context != null) {
            // the core's dispatch: the services and observers NIMClient.getService hands out go through it
            com.netease.nimlib.dispatch.EventManager.init(context);
            // the core's request dispatcher: timed requests, login statuses of the link
            com.netease.nimlib.settings.RequestDispatcher.getInstance().start();
            com.netease.nimlib.NimContext.setReady(true);
            // the bundled core's chat room (its links, its observers) starts once the dispatch is up
            com.netease.nimlib.chatroom.ChatRoomManager.getInstance().init(context);
        }
        loginInfo = null;
        // a new SDK start: nothing of an earlier one is kept in-process
        InProcessIM.reset();
        if (info != null) {
            // the saved account signs in automatically
            InProcessIM.get().login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == com.netease.nimlib.sdk.mixpush.MixPushService.class) {
            // the bundled SDK copy implements this service: it is handed out, each call with its own transaction
            return (T) sdkService(clazz, mixPushService);
        }
        if (clazz == com.netease.nimlib.avchat.AVChatService.class) {
            // the bundled SDK copy's AV chat service, handed out the same way
            return (T) sdkService(clazz, avChatService);
        }
        if (com.netease.nimlib.dispatch.EventManager.serves(clazz)) {
            // a service or observer interface the SDK core's dispatch serves (its registry, its services)
            return services.getInstance(clazz);
        }
        return (T) InProcessIM.get().service(clazz);
    }

    private static final com.netease.nimlib.dispatch.InterfaceProxyCache services =
            new com.netease.nimlib.dispatch.InterfaceProxyCache();

    private static final com.netease.nimlib.mixpush.service.MixPushServiceImpl mixPushService =
            new com.netease.nimlib.mixpush.service.MixPushServiceImpl();
    private static final com.netease.nimlib.avchat.service.AVChatServiceImpl avChatService =
            new com.netease.nimlib.avchat.service.AVChatServiceImpl();

    private static Object sdkService(Class<?> clazz, final Object impl) {
        return java.lang.reflect.Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new java.lang.reflect.InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                        com.netease.nimlib.dispatch.EventRequest transaction =
                                new com.netease.nimlib.dispatch.EventRequest().setMethod(method).setArgs(args);
                        Object future = method.getReturnType() == InvocationFuture.class
                                ? com.netease.nimlib.dispatch.a_2.a(transaction) : null;
                        com.netease.nimlib.dispatch.BaseService.setTransaction(transaction);
                        try {
                            Object result = method.invoke(impl, args);
                            return result == null ? future : result;
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw e.getCause();
                        } finally {
                            com.netease.nimlib.dispatch.BaseService.setTransaction(null);
                        }
                    }
                });
    }

    public static StatusCode getStatus() {
        return InProcessIM.get().getStatus();
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static String getCurrentAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }
}
