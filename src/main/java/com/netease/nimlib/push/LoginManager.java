/*
 * Drives the connect-and-login cycle for the push link and tracks its StatusCode. login stores
 * credentials and calls connectToServer, which closes any old connection, marks CONNECTING, starts
 * the ReconnectManager and connects to an address chosen by LbsServerList. doLogin, reached here
 * through tryLogin, sends a LoginPacket built by buildLoginPacket and arms a timeout on the main
 * thread that onLoginResult cancels. ReconnectManager calls back through isReconnecting and
 * resetConnection, while kickouts, network changes and IPC messages arrive through package-private
 * hooks. Every status change goes through setStatus, which refuses to leave a state whose
 * wontAutoLogin is true unless forced.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.NimPaths;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.config.ServerEnv;
import com.netease.nimlib.ipc.IpcManager;
import com.netease.nimlib.ipc.message.IpcMessage;
import com.netease.nimlib.job.JobManager;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.push.network.ReconnectManager;
import com.netease.nimlib.push.network.ReconnectManager.ReconnectCallback;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.protocol.request.LoginPacket;
import com.netease.nimlib.push.protocol.request.LogoutPacket;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.util.DeviceUtil;
import com.netease.nimlib.util.NetworkProbe;
import com.netease.nimlib.util.NetworkUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 身份验证、重连
 */
public class LoginManager implements ReconnectCallback {

    private Context context;
    private Connection connection;
    /**
     * Created in init with this object as its callback; set to null by destroy.
     */
    private ReconnectManager sender;
    /**
     * The login request awaiting an answer; the timeout task reads it and onLoginResult clears it.
     */
    private LoginPacket loginPacket;
    private Handler mainHandler;
    /**
     * Starts at UNLOGIN; login writes it directly, and all other changes go through setStatus.
     */
    private AtomicReference<StatusCode> status = new AtomicReference<>(StatusCode.UNLOGIN);
    /**
     * When false, the login packet carries the reconnect flag, and checkNetwork and a failed
     * onLoginResult stop the sender.
     */
    private boolean firstLogin = true;

    // 登录超时：回送超时响应，标记当前地址失败并关闭连接
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The field is read once, so the check and the request id below use the same packet.
            BaseRequest packet = loginPacket;
            // Does nothing if a result already arrived, because onLoginResult changes the status
            // and clears the packet.
            if (status.get() == StatusCode.LOGINING && packet != null) {
                Logger2.debug(StringResolver.resolve(""));
                NimSession.getInstance().reset();
                // Synthesizes a 408 response under the login request's id and routes it through
                // PushManager's normal response handling; the current address is then marked
                // failed and the connection closed.
                ImPacket.Builder pkt = ImPacket.Builder.create(packet.getRequestId(), (short) 408);
                PushManager.getInstance().handleResponse(pkt);
                LbsServerList.getInstance().markFailed();
                connection.close();
            }
        }
    };

    LoginManager() {
    }

    private void tryLogin() {
        if (hasValidLoginInfo()) {
            doLogin();
        }
    }

    /**
     * 发起登录请求
     */
    private void doLogin() {
        // The previous timeout is removed before posting, so at most one is pending; with a login
        // timeout of 30000, the task fires 30 s later unless onLoginResult removes it.
        setStatus(StatusCode.LOGINING);
        loginPacket = new LoginPacket();
        loginPacket.setProperties(buildLoginPacket());
        PushManager.getInstance().sendPacket(loginPacket);
        getMainHandler().removeCallbacks(loginTimeoutTask);
        int timeout = NimContext.getOptions().getLoginTimeout();
        getMainHandler().postDelayed(loginTimeoutTask, timeout);
    }

    /**
     * 连接至服务器
     */
    private boolean connectToServer() {
        // A false return tells ReconnectManager, via isReconnecting, that no attempt was started.
        if (!hasValidLoginInfo()) {
            Logger2.debug(StringResolver.resolve(""));
            return false;
        }

        if (connection == null) {
            Logger2.debug(StringResolver.resolve(""));
            return false;
        }

        // 确保连接已断开
        connection.close();
        // 连接之前设置为connecting状态
        setStatus(StatusCode.CONNECTING);
        sender.start(context);
        LinkAddress address = LbsServerList.getInstance().selectAddress();
        Logger2.debug(StringResolver.resolve("") + address + StringResolver.resolve("") + !ServerEnv.isPrivateDeploy());
        connection.connect(address);
        return true;
    }

    private void checkNetwork() {
        boolean connected = NetworkUtils.isConnected(context);
        Logger2.debug(StringResolver.resolve("") + connected);
        // setStatus drops this change if the current state will not auto-login; the sender is
        // stopped only after a non-first login.
        setStatus(connected ? StatusCode.UNLOGIN : StatusCode.NET_BROKEN);
        if (!firstLogin) {
            sender.stop();
        }
    }

    private boolean hasValidLoginInfo() {
        return NimContext.getLoginInfo() != null && NimContext.getLoginInfo().valid();
    }

    /**
     * 构造登录请求
     */
    private SequenceRequestPacket buildLoginPacket() {
        // Optional tags are omitted when empty or unset: client id, custom client type (only if
        // greater than 0), mac, android id, imei, bssid and the custom login tag.
        SequenceRequestPacket packet = new SequenceRequestPacket();
        if (NimContext.getClientId() != null) {
            packet.put(1, NimContext.getClientId());
        }
        packet.put(3, 1);
        LoginInfo info = NimContext.getLoginInfo();
        if (info != null) {
            packet.put(19, info.getAccount()); // account
            packet.put(1000, info.getToken()); // token
            int customClientType = info.getCustomClientType();
            if (customClientType > 0) {
                packet.put(39, customClientType);
            }
        }
        packet.put(18, NimContext.getAppKey()); // appkey
        packet.put(6, 130);
        packet.put(25, NimContext.getAppVersion());
        packet.put(9, 1);
        packet.put(26, NimContext.getSdkTag());
        packet.put(114, NimContext.getPushConfig().customPushContentType);
        packet.put(4, DeviceUtil.getOsVersion());
        // 注册session key
        packet.put(13, PushPrefs.getSessionKey());
        String mac = NetworkUtils.getMacAddress(context);
        if (!TextUtils.isEmpty(mac)) {
            packet.put(5, mac);
        }
        packet.put(14, NetworkUtils.getSimOperator(context));
        packet.put(27, DeviceUtil.getModel());
        String androidId = DeviceUtil.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            packet.put(28, androidId);
        }
        String imei = DeviceUtil.getImei();
        if (!TextUtils.isEmpty(imei)) {
            packet.put(29, imei);
        }
        packet.put(31, DeviceUtil.getHardwareId());
        // 记录clientTag
        packet.put(32, getClientTag());

        if (!firstLogin) { // 非首次登录时标记为重连登录
            packet.put(8, 1); // reconnect flag
        }
        // 手机制造商
        packet.put(33, Build.MANUFACTURER);

        String bssid = NetworkUtils.getBssid(context);
        if (!TextUtils.isEmpty(bssid)) {
            packet.put(34, bssid);
        }

        int networkType = NetworkUtils.getNetworkTypeCode(context);
        int casType;
        // Network codes 1, 2 and 3 pass through unchanged, 10 becomes 4, and anything else becomes
        // -1 under tag 16.
        switch (networkType) {
            case 1:
                casType = 1;
                break;
            case 2:
                casType = 2;
                break;
            case 3:
                casType = 3;
                break;
            case 10:
                casType = 4;
                break;
            default:
                casType = -1;
                break;
        }

        packet.put(16, casType);
        // 自定义登陆tag
        String loginCustomTag = NimContext.getPushConfig().loginCustomTag;
        if (!TextUtils.isEmpty(loginCustomTag)) {
            packet.put(38, loginCustomTag);
        }
        return packet;
    }


    private Handler getMainHandler() {
        // Built lazily from the context's main looper, so init must have set the context first.
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }

        return mainHandler;
    }

    private String getClientTag() {
        // Uses the mix-push token when that interactor is registered; otherwise the device-info
        // JSON.
        IMixPushInteract interact = (IMixPushInteract) InteractManager.getInstance().getInteractor(IMixPushInteract.class);
        if (interact != null) {
            return interact.getToken();
        } else {
            return DeviceInfo.getDeviceInfo();
        }
    }

    @Override
    public boolean isReconnecting() {
        // Already logging in or logged in means no new attempt; otherwise the result is whether
        // connectToServer started one.
        if (status.get() == StatusCode.LOGINING || status.get() == StatusCode.LOGINED) {
            return false;
        }
        return connectToServer();
    }

    @Override
    public void resetConnection() {
        Logger2.debug(StringResolver.resolve(""));
        connection.close();
        setStatus(StatusCode.NET_BROKEN);
    }

    /**
     * 初始化
     */
    public void init(Context context, Connection connection) {
        this.context = context;
        this.connection = connection;
        // Created before the auto-login below, because login leads to setStatus, which uses the
        // sender.
        sender = new ReconnectManager(this);
        if (hasValidLoginInfo()) {
            login(NimContext.getLoginInfo(), true);
        }
    }

    void releaseSender() {
        if (sender != null) {
            sender.checkReconnect();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Credentials are cleared first, so hasValidLoginInfo fails and tryLogin or
        // connectToServer will not start a new login.
        NimContext.setLoginInfo(null);
        LogoutPacket packet = new LogoutPacket();
        PushManager.getInstance().sendPacket(packet);
        setStatus(StatusCode.UNLOGIN);
        JobManager.getInstance().cancel(NimContext.getJobTag());
    }

    /**
     * 登录结果处理
     */
    void onLoginResult(int resCode) {
        // Cancelling the timer and clearing the packet first keeps the timeout task from answering
        // a request that already has a result.
        getMainHandler().removeCallbacks(loginTimeoutTask);
        loginPacket = null;

        // 非首次登录且登录失败时，停止重连并清空登录信息
        if (!firstLogin && resCode != 200) {
            sender.stop();
            NimContext.setLoginInfo(null);
        }
        // Reset after every result, so later packets lack the reconnect flag until login is called
        // with false.
        firstLogin = true;

        StatusCode status = StatusCode.statusOfResCode(resCode);
        // For such a status, the connection is closed and credentials are cleared before
        // setStatus, which then also stops the sender.
        if (status.wontAutoLogin()) {
            // 不能自动重试登录的错误状态下关闭连接
            connection.close();
            // 并且清空登录信息
            NimContext.setLoginInfo(null);
        }
        setStatus(status);

        if (status == StatusCode.LOGINED) {
            JobManager.getInstance().schedule(NimContext.getJobTag());
        }
    }

    /**
     * 资源释放
     */
    public void destroy() {
        // The sender is stopped before being dropped, so no retry outlives the manager.
        if (sender != null) {
            sender.stop();
            sender = null;
        }
        NimContext.setLoginInfo(null);
        context = null;
        connection = null;
    }

    /**
     * 登录入口
     */
    public void login(LoginInfo loginInfo, boolean firstLogin) {
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        if (firstLogin) {
            Logger2.debug(StringResolver.resolve("") + loginInfo.getAccount() + StringResolver.resolve("") + loginInfo.getCustomClientType());
        } else {
            Logger2.debug(StringResolver.resolve("") + loginInfo.getAccount() + StringResolver.resolve("") + loginInfo.getCustomClientType());
        }

        // An existing session's credentials are cleared and PushManager reconnects before the new
        // credentials are stored.
        if (status.get() == StatusCode.LOGINED) {
            Logger2.debug(StringResolver.resolve("") + NimContext.getCurrentAccount() + StringResolver.resolve(""));
            // 若正处于登录状态下， 则先登出之前登录的账号， 再进行登录
            NimContext.setLoginInfo(null);
            PushManager.getInstance().reconnect();
        }

        // Written directly rather than through setStatus, which skips the wontAutoLogin guard and
        // notifications, so a new login can leave a state that blocks auto-login.
        status.set(StatusCode.UNLOGIN);
        this.firstLogin = firstLogin;
        NimContext.setLoginInfo(loginInfo);
        // Uses the context stored by init.
        NimPaths.init(context, NimContext.getAppKey());
        NetworkProbe.logNetworkInfo();
        connectToServer();
    }

    private void notifyStatus(StatusCode code) {
        // Order is NimClient first, then PushManager.loginIfNeeded on LOGINED, then the IPC
        // broadcast.
        NimClient.setStatus(code);

        if (code == StatusCode.LOGINED) {
            PushManager.getInstance().loginIfNeeded();
        }

        IpcManager.publishStatus(code);
    }

    void onKickout(int reason, int clientType, String desc, int durationCode) {
        // Reason 2 maps to FORBIDDEN, 3 to KICK_BY_OTHER_CLIENT, and any other value to KICKOUT.
        StatusCode status = StatusCode.KICKOUT;
        if (reason == 2) {
            status = StatusCode.FORBIDDEN;
        } else if (reason == 3) {
            status = StatusCode.KICK_BY_OTHER_CLIENT;
        }
        status.setDesc(desc);
        NimClient.setClientType(clientType);
        NimClient.setKickoutId(durationCode);
        setStatus(status);
    }

    void onNetworkChanged(int changeType) {
        // 0 rechecks connectivity, 2 attempts a login, and other values are ignored.
        switch (changeType) {
            case 0:
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
                checkNetwork();
                break;
            case 2:
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
                tryLogin();
                break;
            default:
                break;
        }
    }

    private void setStatus(StatusCode code) {
        setStatus(code, false);
    }

    private void setStatus(StatusCode code, boolean force) {
        // Accepted only if the new code differs and the call is forced or the current state allows
        // auto-login; for example, once in a state whose wontAutoLogin is true, a later NET_BROKEN
        // is dropped. On acceptance, the sender is stopped if needed, then the value is stored and
        // the sender notified before listeners.
        if (status.get() != code && (force || !status.get().wontAutoLogin())) {
            if (code.wontAutoLogin()) {
                // 不会进行自动重连的情况下停止重试任务
                sender.stop();
            }
            status.set(code);
            sender.onStatusChanged(code);
            notifyStatus(code);
            Logger2.debug(StringResolver.resolve("") + code);
            // The log is flushed only on these three settled states.
            if (code == StatusCode.LOGINED || code == StatusCode.NET_BROKEN || code == StatusCode.UNLOGIN) {
                Logger2.flush();
            }
        }
    }

    void onMessage(IpcMessage msg) {
        // Both guards cover the fields being null after destroy; a reconnect runs only when the
        // message asks for one.
        if (sender != null) {
            sender.onIpcStateChanged(msg); // update state
        }
        if (connection != null && msg.isReconnect()) {
            connection.reconnect(); // do reconnect action
        }
    }
}
