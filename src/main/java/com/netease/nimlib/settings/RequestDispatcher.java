/*
 * Coordinates one process-wide login session: the pending login request, the per-account database,
 * the request scheduler and the link to ipcBus. login checks the account, resets state when it
 * changes and hands the info to ipcBus. onLoginCode and onLoginEvent then react to the results by
 * opening the database, running migrateData, and resuming or releasing the scheduler's tasks.
 * dispatch queues each task that has a timeout on the scheduler and forwards it when the status is
 * LOGINED. Replies reach the scheduler through packetHandler. start and stop bring the executor,
 * scheduler, packet sender and database up and down, and resetSession runs stop then start.
 */
package com.netease.nimlib.settings;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.NimPaths;
import com.netease.nimlib.NimServices;
import com.netease.nimlib.appstate.AppState;
import com.netease.nimlib.auth.AuthInfo;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.db.DatabaseManager;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.ipc.model.IpcStatus;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.report.handler.PacketHandler;
import com.netease.nimlib.report.log.ImLogReporter;
import com.netease.nimlib.report.log.PendingRequest;
import com.netease.nimlib.report.log.TaskScheduler;
import com.netease.nimlib.request.task.TaskOptions;
import com.netease.nimlib.search.SearchHelper;
import com.netease.nimlib.store.RecentSessionStore;
import com.netease.nimlib.superteam.SuperTeamDao;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.thread.TaskExecutor;
import com.netease.nimlib.user.UserDao;
import com.netease.nimlib.g_2;
import com.netease.nimlib.friend.FriendTable;
import com.netease.nimlib.ipc.b;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.db.d;
import com.netease.nimlib.db.t;
import com.netease.nimlib.db.u;
import com.netease.nimlib.teamdb.i;
import com.netease.nimlib.teamdb.j;
import com.netease.nimlib.util.f;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestDispatcher {

    /**
     * Login waiting for its result. login sets it, onLoginCode posts and clears it, and logout
     * drops it.
     */
    private EventRequest eventRequest;
    private b ipcBus = new b(com.netease.nimlib.c_2.d());
    private com.netease.nimlib.d.b.d_2 packetSender;
    private AppState.Callback appStateObserver;
    private static RequestDispatcher instance = new RequestDispatcher();
    private TaskScheduler scheduler = new TaskScheduler();
    private TaskExecutor executor = new TaskExecutor(StringResolver.resolve(""),
            TaskExecutor.singlePoolConfig, false);
    private f timer;
    /**
     * Last notify flag known here. updateSettings sends a request only when a new value differs
     * from it.
     */
    private boolean settingsEnabled = true;
    /**
     * Routes replies and cancellations to scheduler so they match the tasks it holds. start passes
     * it to every new packetSender.
     */
    private PacketHandler packetHandler = new PacketHandler() {
        @Override
        public boolean handleResponse(ImPacket packet) {
            return scheduler.handleResponse(packet);
        }

        @Override
        public boolean cancelTask(ImPacket packet) {
            return scheduler.cancelTask(packet);
        }
    };

    /**
     * Runs only after a login answered with 200. For each timetag that reads 0, the matching local
     * cache is wiped. Any throwable is logged and swallowed, so login handling carries on.
     */
    private void migrateData() {
        try {
            if (SettingsManager.getFriendTimetag() == 0) {
                FriendTable.deleteAllFriends();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }
            if (SettingsManager.getSessionListTimetag() == 0) {
                RecentSessionStore.clear();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }
            if (SettingsManager.getTeamTimetag() == 0) {
                // Ids are read before clearTeams so each team's sync time can be reset to 0; their
                // count is logged afterwards.
                List<String> teamIds = TeamDao.queryCurrentTeamIds();
                for (String teamId : teamIds) {
                    SettingsManager.saveTeamSyncTime(teamId, 0L);
                }
                TeamDao.clearTeams();

                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + teamIds.size());
            }
            if (SettingsManager.getUserTimetag() == 0) {
                UserDao.deleteAll();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }

            if (SettingsManager.getSuperTeamTimetag() == 0) {
                List<String> teamIds = SuperTeamDao.queryAllIds();
                for (String teamId : teamIds) {
                    SettingsManager.saveSuperTeamSyncTime(teamId, 0L);
                }
                SuperTeamDao.clear();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + teamIds.size());
            }
        } catch (Throwable t) {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + t.getMessage());
        }
    }

    /**
     * Used when the account changes: closes every database, then clears the value held by c_2.b.
     */
    private void resetAccount() {
        closeDatabase();
        com.netease.nimlib.c_2.b((String) null);
    }

    private void resetSession() {
        PluginManager.getInstance().startPlugins(com.netease.nimlib.c_2.d());
        c_2.b().a();

        if (com.netease.nimlib.c_2.g().enableTeamMsgAck) {
            com.netease.nimlib.q.g.c().a();
            i.b().a();
            j.b().a();
        }

        // stop clears login info and closes the database. start then reopens it only if c_2.k() is
        // still non-empty.
        stop();
        start();
    }

    /**
     * synchronized so that start, onLoginCode and onLoginEvent cannot open the database twice.
     * Services start only after a fresh open, never when it was already open.
     */
    private synchronized void openDatabase() {
        if (TextUtils.isEmpty(com.netease.nimlib.c_2.k()) || DatabaseManager.getInstance().isOpen()) {
            return;
        }
        DatabaseManager.getInstance().openDatabase(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.k());
        startServices();
    }

    private void closeDatabase() {
        DatabaseManager.getInstance().closeAll();
    }

    private void startServices() {
        com.netease.nimlib.c_2.u();
        NimServices.getServices().start();
        u.c().a();
        t.c().a();
    }

    private void refreshSettingsFlag() {
        settingsEnabled = SettingsManager.isNotifyEnabled();
    }

    public void start() {
        scheduler.start();
        executor.start();
        // The sender wraps executor, so it is rebuilt after executor.start(). Each start replaces
        // the previous sender and timer.
        packetSender = new com.netease.nimlib.d.b.d_2(executor, packetHandler);
        openDatabase();

        timer = new f(5000L, 0);
        timer.a();
        refreshSettingsFlag();
    }

    /**
     * Undoes start and login: clears login info and c_2.b, stops executor and scheduler, closes
     * the database and removes the app-state callback.
     */
    public void stop() {
        com.netease.nimlib.c_2.a((LoginInfo) null);
        com.netease.nimlib.c_2.b((String) null);
        d.a().b();

        executor.stop();
        scheduler.stop();
        closeDatabase();
        setupAppState(false);
        com.netease.nimlib.k.b.b.a.b();
    }

    public void logout() {
        // Dropping the pending login first means no result posts to it after logout.
        eventRequest = null;
        ipcBus.a();
        g_2.a(ModeCode.INIT);
        g_2.a(StatusCode.UNLOGIN);
        g_2.a((ArrayList) null);
        resetSession();
    }

    public void resetTimer() {
        // Acts only while a timer exists and timer.b() is true; it then calls ipcBus.c() and
        // restarts the timer.
        if (timer == null || !timer.b()) {
            return;
        }
        ipcBus.c();
        timer.a();
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    private void updateSettings(final boolean enabled) {
        // XOR is true only when the value changes. With cached true, enabled false sends a request
        // and enabled true sends nothing. The cache is updated before any reply so repeated calls
        // do not resend, but the preference is saved only on success.
        if (enabled ^ settingsEnabled) {
            settingsEnabled = enabled;
            com.netease.nimlib.d.c.j.e settingRequest = new com.netease.nimlib.d.c.j.e(enabled);
            dispatch(new com.netease.nimlib.d.f.c(settingRequest) {
                @Override
                public void onResponse(ImPacket response) {
                    if (response.isSuccess()) {
                        SettingsManager.setNotifyEnabled(enabled);
                    }
                }
            });
        }
    }

    public void login(EventRequest request, LoginInfo loginInfo) {
        // Throws IllegalArgumentException for null or invalid info.
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        String currentAccount = com.netease.nimlib.c_2.m();
        // A different account in c_2.m() closes the databases. A different one in c_2.k() also
        // sets status UNLOGIN, clears auth infos and restarts via resetSession.
        if (!TextUtils.isEmpty(currentAccount) && !currentAccount.equals(loginInfo.getAccount())) {
            resetAccount();
        }
        String lastAccount = com.netease.nimlib.c_2.k();
        if (!TextUtils.isEmpty(lastAccount) && !lastAccount.equals(loginInfo.getAccount())) {
            g_2.a(StatusCode.UNLOGIN);
            g_2.a((ArrayList) null);
            resetSession();
        }
        com.netease.nimlib.c_2.a(loginInfo);
        NimPaths.init(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.f());

        com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + loginInfo.getAccount() + StringResolver.resolve("") + loginInfo.getCustomClientType());
        // Kept so the later result code can be delivered through onLoginCode.
        this.eventRequest = request;
        ipcBus.a(loginInfo);
    }

    /**
     * Does nothing unless a login is pending. Code 200 opens the database and returns the login
     * info; any other code clears login info and records the event. The request is posted and
     * cleared once. Codes 408 and 415 reload the server list, and migrateData runs only for 200,
     * after the post.
     */
    public void onLoginCode(short code) {
        EventRequest request = this.eventRequest;
        if (request != null) {
            request.setResultCode(code);
            if (code == 200) {
                openDatabase();
                eventRequest.setResultData(NimContext.getLoginInfo());
            } else {
                com.netease.nimlib.c_2.a((LoginInfo) null);
                ImLogReporter.getInstance().recordEvent(code, (byte) 2, (byte) 2);
            }
            eventRequest.post();
            eventRequest = null;

            if (code == 408 || code == 415) {
                LbsServerList.getInstance().reload();
            }

            if (code == 200) {
                migrateData();
            }
        }
    }

    public boolean send(BaseRequest request) {
        return send(request, TaskOptions.DEFAULT);
    }

    public boolean send(BaseRequest request, TaskOptions option) {
        return dispatch(new com.netease.nimlib.d.f.c(request, option));
    }

    public boolean dispatch(PendingRequest task) {
        // A null task returns false and sets no code.
        if (task == null) {
            return false;
        }
        BaseRequest request = task.getRequest();
        request.getHeader().setFlag(com.netease.nimlib.protocol.PacketHelper.flag(false));

        // Example: timeout 0 while LOGINED gives true without scheduling. Timeout 0 offline gives
        // false and code 415. A positive timeout returns scheduler.schedule's result whether
        // online or not.
        boolean online = (g_2.e() == StatusCode.LOGINED);
        boolean scheduled = (task.getTimeout() > 0) ? scheduler.schedule(task) : online;

        try {
            // Forwarded only when LOGINED and c_2.b().a(request) returns true. An exception sets
            // code 1000, but the return value still depends only on scheduled.
            if (online && c_2.b().a(request)) {
                ipcBus.a(request);
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.C(StringResolver.resolve("") + e.toString());
            task.setResultCode((short) 1000);
        }

        if (!scheduled) {
            task.setResultCode((short) 415);
        }

        return scheduled;
    }

    /**
     * Looks up the task the scheduler holds for this reply.
     */
    public BaseRequest findRequest(ImPacket response) {
        return scheduler.getResult(response);
    }

    public void sendPacket(BaseRequest builder) {
        // Needs start to have run first, since packetSender is created there.
        packetSender.a(builder);
        ipcBus.b();
    }

    public void onSendRequest(BaseRequest event) {
        BaseRequest builder = event;
        // Passes the request to c_2.b() before sending, unlike sendPacket, which signals ipcBus
        // afterwards.
        c_2.b().a(builder);

        packetSender.a(builder);
    }

    /**
     * Updates shared state from the event and fills the account if none is set. It returns early
     * when the status is unchanged.
     */
    public void onLoginEvent(com.netease.nimlib.ipc.a.e event) {
        g_2.b(event.c);
        g_2.c(event.d);
        if (TextUtils.isEmpty(com.netease.nimlib.c_2.m())) {
            com.netease.nimlib.c_2.a(event.b);
        }

        StatusCode status = event.a;
        StatusCode oldStatus = g_2.e();
        if (status == oldStatus) {
            return;
        }

        com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + oldStatus + StringResolver.resolve("") + status);

        // 过滤掉连接状态与登录状态的反复横跳
        if ((status == StatusCode.CONNECTING || status == StatusCode.LOGINING) &&
                (oldStatus == StatusCode.LOGINED)) {
            return;
        }

        g_2.a(status);

        // Leaving LOGINED releases scheduled tasks. Entering it resumes them, opens the database,
        // syncs search, registers for app-state changes and sets the notify flag from the
        // background state.
        if (oldStatus == StatusCode.LOGINED) {
            scheduler.release();
        } else if (status == StatusCode.LOGINED) {
            scheduler.resumeAll();
            openDatabase();
            SearchHelper.getInstance().sync(Long.MAX_VALUE);
            setupAppState(true);
            updateSettings(AppState.isBackground());
            g_2.a(ModeCode.IM);
        }

        if (status.wontAutoLogin()) {
            // 重置session
            resetSession();
        } else if (eventRequest != null && !oldStatus.shouldReLogin() && status.shouldReLogin()) {
            onLoginCode((short) 415);
        }

        // With team message acks enabled, g.c().b() runs on every re-login status, including
        // repeated ones.
        if (status.shouldReLogin()) {
            if (com.netease.nimlib.c_2.g().enableTeamMsgAck) {
                com.netease.nimlib.q.g.c().b();
            }
        }
        NotifyHelper.notifyOnlineStatus(status);
    }

    public void onAuthList(ArrayList<AuthInfo> list) {
        g_2.a(list);
        NotifyHelper.notifyAuthInfos(list);
    }

    /**
     * 切换账号
     *
     * @return 是否成功
     */
    public boolean checkAccount(String account) {
        // Returns false for an empty account, or when c_2.k() names a different account. Otherwise
        // it closes databases of a different c_2.m() account, opens this account's database if
        // none is open, and on success records the account with a LoginInfo whose second field is
        // null.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (!TextUtils.isEmpty(com.netease.nimlib.c_2.k()) && !com.netease.nimlib.c_2.k().equals(account)) {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            return false;
        }

        String currentAccount = com.netease.nimlib.c_2.m();
        if (!TextUtils.isEmpty(currentAccount) && !currentAccount.equals(account)) {
            resetAccount();
        }
        if (!DatabaseManager.getInstance().isOpen()) {
            DatabaseManager.getInstance().openDatabase(com.netease.nimlib.c_2.d(), account);
        }
        boolean ok = DatabaseManager.getInstance().isOpen();
        com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + (ok ? StringResolver.resolve("") : StringResolver.resolve("")));
        if (ok) {
            com.netease.nimlib.c_2.b(account);
            com.netease.nimlib.c_2.a(new LoginInfo(account, null));
        }
        return ok;
    }

    private void setupAppState(boolean enable) {
        if (enable) {
            // The callback is created once and reused. Enabling adds it, and stop removes it.
            if (appStateObserver == null) {
                appStateObserver = new AppState.Callback() {
                    @Override
                    public void onForeground() {
                        ipcBus.a(new IpcStatus(true));
                        // Foreground sends false, background sends true, matching
                        // updateSettings(AppState.isBackground()) at login.
                        updateSettings(false);
                        com.netease.nimlib.k.b.b.a.b();
                    }

                    @Override
                    public void onBackground() {
                        ipcBus.a(new IpcStatus(false));
                        updateSettings(true);
                        com.netease.nimlib.k.b.b.a.b();
                    }
                };
            }
            AppState.addCallback(appStateObserver);
        } else {
            AppState.removeCallback(appStateObserver);
        }
    }

    // Requests the SDK makes for itself (the login sync's, the chat room's token request): handed straight to the
    // link in this process, without the scheduler, so a RequestTask's timeout option is not applied

    public boolean dispatch(com.netease.nimlib.biz.request.BaseRequest request) {
        com.netease.nimlib.push.PushManager.getInstance().send(request);
        return true;
    }

    /**
     * The priority is ignored; this behaves like the one-argument overload and always returns
     * true.
     */
    public boolean dispatch(com.netease.nimlib.biz.request.BaseRequest request, com.netease.nimlib.biz.task.ReportPriority priority) {
        return dispatch(request);
    }

    public boolean dispatch(com.netease.nimlib.core.task.RequestCallback callback) {
        // Sent as-is through PushManager, with no scheduler and no status check; always returns
        // true.
        com.netease.nimlib.push.PushManager.getInstance().send(callback);
        return true;
    }

    /** The link's login result code. */
    public void dispatch(short code) {
        // Has an effect only while a login is pending, since onLoginCode ignores codes otherwise.
        onLoginCode(code);
    }
}
