package com.netease.nimlib.settings;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.d.b.h_2;
import com.netease.nimlib.report.log.e;
import com.netease.nimlib.g_2;
import com.netease.nimlib.friend.a;
import com.netease.nimlib.ipc.b;
import com.netease.nimlib.dispatch.k;
import com.netease.nimlib.db.d;
import com.netease.nimlib.db.t;
import com.netease.nimlib.db.u;
import com.netease.nimlib.teamdb.i;
import com.netease.nimlib.teamdb.j;
import com.netease.nimlib.store.c;
import com.netease.nimlib.util.f;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestDispatcher {

    private k eventRequest;
    private b ipcBus = new b(com.netease.nimlib.c_2.d());
    private com.netease.nimlib.d.b.d_2 packetSender;
    private com.netease.nimlib.c.b.a appStateObserver;
    private static RequestDispatcher instance = new RequestDispatcher();
    private e scheduler = new e();
    private com.netease.nimlib.e.b.b executor = new com.netease.nimlib.e.b.b(StringResolver.resolve(""),
            com.netease.nimlib.e.b.b.c, false);
    private f timer;
    private boolean settingsEnabled = true;
    private h_2 packetHandler = new h_2() {
        @Override
        public boolean a(com.netease.nimlib.d.d.a_2 packet) {
            return scheduler.a(packet);
        }

        @Override
        public boolean b(com.netease.nimlib.d.d.a_2 packet) {
            return scheduler.b(packet);
        }
    };

    private void migrateData() {
        try {
            if (h.t() == 0) {
                a.c();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }
            if (h.u() == 0) {
                c.c();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }
            if (h.q() == 0) {
                List<String> teamIds = com.netease.nimlib.q.b.c();
                for (String teamId : teamIds) {
                    h.a(teamId, 0L);
                }
                com.netease.nimlib.q.b.a();

                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + teamIds.size());
            }
            if (h.c() == 0) {
                com.netease.nimlib.o.b.a();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
            }

            if (h.r() == 0) {
                List<String> teamIds = com.netease.nimlib.superteam.a.d();
                for (String teamId : teamIds) {
                    h.b(teamId, 0L);
                }
                com.netease.nimlib.superteam.a.c();
                com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + teamIds.size());
            }
        } catch (Throwable t) {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + t.getMessage());
        }
    }

    private void resetAccount() {
        closeDatabase();
        com.netease.nimlib.c_2.b((String) null);
    }

    private void resetSession() {
        com.netease.nimlib.plugin.b.a().d(com.netease.nimlib.c_2.d());
        c_2.b().a();

        if (com.netease.nimlib.c_2.g().enableTeamMsgAck) {
            com.netease.nimlib.q.g.c().a();
            i.b().a();
            j.b().a();
        }

        stop();
        start();
    }

    private synchronized void openDatabase() {
        if (TextUtils.isEmpty(com.netease.nimlib.c_2.k()) || com.netease.nimlib.g.e.a().b()) {
            return;
        }
        com.netease.nimlib.g.e.a().a(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.k());
        startServices();
    }

    private void closeDatabase() {
        com.netease.nimlib.g.e.a().d();
    }

    private void startServices() {
        com.netease.nimlib.c_2.u();
        com.netease.nimlib.p.e.b().a();
        u.c().a();
        t.c().a();
    }

    private void refreshSettingsFlag() {
        settingsEnabled = h.a();
    }

    public void start() {
        scheduler.a();
        executor.a();
        packetSender = new com.netease.nimlib.d.b.d_2(executor, packetHandler);
        openDatabase();

        timer = new f(5000L, 0);
        timer.a();
        refreshSettingsFlag();
    }

    public void stop() {
        com.netease.nimlib.c_2.a((LoginInfo) null);
        com.netease.nimlib.c_2.b((String) null);
        d.a().b();

        executor.b();
        scheduler.b();
        closeDatabase();
        setupAppState(false);
        com.netease.nimlib.k.b.b.a.b();
    }

    public void logout() {
        eventRequest = null;
        ipcBus.a();
        g_2.a(ModeCode.INIT);
        g_2.a(StatusCode.UNLOGIN);
        g_2.a((ArrayList) null);
        resetSession();
    }

    public void resetTimer() {
        if (timer == null || !timer.b()) {
            return;
        }
        ipcBus.c();
        timer.a();
    }

    public com.netease.nimlib.e.b.b getExecutor() {
        return executor;
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    private void updateSettings(final boolean enabled) {
        if (enabled ^ settingsEnabled) {
            settingsEnabled = enabled;
            com.netease.nimlib.d.c.j.e settingRequest = new com.netease.nimlib.d.c.j.e(enabled);
            dispatch(new com.netease.nimlib.d.f.c(settingRequest) {
                @Override
                public void a(com.netease.nimlib.d.d.a_2 response) {
                    if (response.n()) {
                        h.a(enabled);
                    }
                }
            });
        }
    }

    public void login(k request, LoginInfo loginInfo) {
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        String currentAccount = com.netease.nimlib.c_2.m();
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
        com.netease.nimlib.a_2.a(com.netease.nimlib.c_2.d(), com.netease.nimlib.c_2.f());

        com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + loginInfo.getAccount() + StringResolver.resolve("") + loginInfo.getCustomClientType());
        this.eventRequest = request;
        ipcBus.a(loginInfo);
    }

    public void onLoginCode(short code) {
        k request = this.eventRequest;
        if (request != null) {
            request.a(code);
            if (code == 200) {
                openDatabase();
                eventRequest.a(com.netease.nimlib.c_2.j());
            } else {
                com.netease.nimlib.c_2.a((LoginInfo) null);
                com.netease.nimlib.d.f.a.a().a(code, (byte) 2, (byte) 2);
            }
            eventRequest.b();
            eventRequest = null;

            if (code == 408 || code == 415) {
                com.netease.nimlib.s.k.a().b();
            }

            if (code == 200) {
                migrateData();
            }
        }
    }

    public boolean send(com.netease.nimlib.d.c.a_2 request) {
        return send(request, com.netease.nimlib.d.f.b.a);
    }

    public boolean send(com.netease.nimlib.d.c.a_2 request, com.netease.nimlib.d.f.b option) {
        return dispatch(new com.netease.nimlib.d.f.c(request, option));
    }

    public boolean dispatch(com.netease.nimlib.d.f.d task) {
        if (task == null) {
            return false;
        }
        com.netease.nimlib.d.c.a_2 request = task.b();
        request.i().a(d_2.a(false));

        boolean online = (g_2.e() == StatusCode.LOGINED);
        boolean scheduled = (task.e() > 0) ? scheduler.a(task) : online;

        try {
            if (online && c_2.b().a(request)) {
                ipcBus.a(new com.netease.nimlib.ipc.a.d(request));
            }
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.C(StringResolver.resolve("") + e.toString());
            task.a((short) 1000);
        }

        if (!scheduled) {
            task.a((short) 415);
        }

        return scheduled;
    }

    public com.netease.nimlib.d.c.a_2 findRequest(com.netease.nimlib.d.d.a_2 response) {
        return scheduler.c(response);
    }

    public void sendPacket(com.netease.nimlib.d.d.a_2.a builder) {
        packetSender.a(builder);
        ipcBus.b();
    }

    public void onSendRequest(com.netease.nimlib.ipc.a.d event) {
        com.netease.nimlib.d.d.a_2.a builder = new com.netease.nimlib.d.d.a_2.a();
        builder.a = event.b();
        if (event.c() != null) {
            builder.b = new com.netease.nimlib.push.packet.c.f(event.c());
        }
        builder.c = event.d();
        c_2.b().a(builder);

        packetSender.a(builder);
    }

    public void onLoginEvent(com.netease.nimlib.ipc.a.e event) {
        g_2.b(event.c);
        g_2.c(event.d);
        if (TextUtils.isEmpty(com.netease.nimlib.c_2.m())) {
            com.netease.nimlib.c_2.a(event.b);
        }

        StatusCode status = event.a.getStatus();
        status.setDesc(event.a.getDesc());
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

        if (oldStatus == StatusCode.LOGINED) {
            scheduler.c();
        } else if (status == StatusCode.LOGINED) {
            scheduler.d();
            openDatabase();
            com.netease.nimlib.search.b_2.g().b();
            setupAppState(true);
            updateSettings(com.netease.nimlib.c.b.a());
            g_2.a(ModeCode.IM);
        }

        if (status.wontAutoLogin()) {
            // 重置session
            resetSession();
        } else if (eventRequest != null && !oldStatus.shouldReLogin() && status.shouldReLogin()) {
            onLoginCode((short) 415);
        }

        if (status.shouldReLogin()) {
            if (com.netease.nimlib.c_2.g().enableTeamMsgAck) {
                com.netease.nimlib.q.g.c().b();
            }
        }
        com.netease.nimlib.j.b.a(status);
    }

    public void onAuthList(ArrayList<b_2> list) {
        g_2.a(list);
        com.netease.nimlib.j.b.a((List) list);
    }

    /**
     * 切换账号
     *
     * @return 是否成功
     */
    public boolean checkAccount(String account) {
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
        if (!com.netease.nimlib.g.e.a().b()) {
            com.netease.nimlib.g.e.a().a(com.netease.nimlib.c_2.d(), account);
        }
        boolean ok = com.netease.nimlib.g.e.a().b();
        com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + (ok ? StringResolver.resolve("") : StringResolver.resolve("")));
        if (ok) {
            com.netease.nimlib.c_2.b(account);
            com.netease.nimlib.c_2.a(new LoginInfo(account, null));
        }
        return ok;
    }

    private void setupAppState(boolean enable) {
        if (enable) {
            if (appStateObserver == null) {
                appStateObserver = new com.netease.nimlib.c.b.a() {
                    @Override
                    public void a() {
                        ipcBus.a(new com.netease.nimlib.ipc.a.a(true));
                        updateSettings(false);
                        com.netease.nimlib.k.b.b.a.b();
                    }

                    @Override
                    public void b() {
                        ipcBus.a(new com.netease.nimlib.ipc.a.a(false));
                        updateSettings(true);
                        com.netease.nimlib.k.b.b.a.b();
                    }
                };
            }
            com.netease.nimlib.c.b.a(appStateObserver);
        } else {
            com.netease.nimlib.c.b.b(appStateObserver);
        }
    }

    // Requests the SDK makes for itself during the login sync: handed straight to the link in this process

    public boolean dispatch(com.netease.nimlib.biz.request.BaseRequest request) {
        com.netease.nimlib.push.PushManager.getInstance().send(request);
        return true;
    }

    public boolean dispatch(com.netease.nimlib.biz.request.BaseRequest request, com.netease.nimlib.biz.task.ReportPriority priority) {
        return dispatch(request);
    }

    public boolean dispatch(com.netease.nimlib.core.task.RequestCallback callback) {
        com.netease.nimlib.push.PushManager.getInstance().send(callback);
        return true;
    }

    /** The link's login result code. */
    public void dispatch(short code) {
        onLoginCode(code);
    }
}
