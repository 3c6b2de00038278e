/*
 * Coordinates chat room entry, exit, teardown and request traffic through one shared
 * ChatRoomManager instance. enterRoom checks the EnterChatRoomData, stores the caller's
 * EventRequest in ChatRoomStateCache and hands the entry to ChatRoomEnterManager. The enter result
 * comes back through handleEnterResult, which either retries the entry or posts the result to that
 * stored request. Outgoing requests pass through PacketRouter and then ChatRoomSessionManager;
 * inbound packets from sessions or the router reach ChatRoomDispatcher, filtered by
 * ChatRoomLinkHandler. Per-room state, pending runnables and connections live in
 * ChatRoomStateCache, and init must run before anything that posts to the handler.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.appstate.AppStateMonitor;
import com.netease.nimlib.chatroom.dispatch.ChatRoomDispatcher;
import com.netease.nimlib.chatroom.response.ChatRoomKickPacket;
import com.netease.nimlib.chatroom.response.ChatRoomMessage;
import com.netease.nimlib.protocol.PacketRouter;
import com.netease.nimlib.protocol.handler.PacketHandler;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.report.log.PendingRequest;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.network.NetworkMonitor;
import com.netease.nimlib.push.network.NetworkConstants;
import com.netease.nimlib.thread.HandlerManager;
import com.netease.nimlib.thread.TaskExecutor;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.Collection;

/**
 * Reached through getInstance; the field initializers wire the collaborators together, and init
 * then starts the executor and registers the listeners.
 */
public class ChatRoomManager {
    private ChatRoomEnterManager sessionStore = new ChatRoomEnterManager();
    private ChatRoomLinkHandler roomLinkHandler = new ChatRoomLinkHandler();
    /**
     * Single-pool executor that runs session status and error callbacks off the calling thread; it
     * is started in init and stopped in destroy.
     */
    private TaskExecutor executor = new TaskExecutor(StringResolver.resolve(""), TaskExecutor.singlePoolConfig, false);
    /**
     * Filter handed to the dispatcher. Inbound packets are accepted when the link handler treats
     * them as an ack, and outbound packets when it treats them as valid data.
     */
    private PacketHandler sendFilter = new PacketHandler() {
        @Override
        public boolean acceptInbound(ImPacket packet) {
            return ChatRoomManager.getInstance().isResponseValid(packet);
        }

        @Override
        public boolean acceptOutbound(ImPacket packet) {
            return ChatRoomManager.getInstance().isDataValid(packet);
        }
    };
    private ChatRoomDispatcher dispatcher = new ChatRoomDispatcher(executor, sendFilter);
    /**
     * Status and error callbacks are moved onto the executor, while packets are handled on the
     * calling thread. The status task catches any Throwable and only logs it, so a failure in
     * handleRoomResult stays inside the task.
     */
    private ChatRoomSessionManager watchdog = new ChatRoomSessionManager(new ChatRoomSessionManager.SessionListener() {
        @Override
        public void onStatus(final String roomId, final int resCode) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ChatRoomManager.this.handleRoomResult(roomId, resCode, true);
                    } catch (Throwable t) {
                        NimLog.logTip(StringResolver.resolve("") + (t != null ? t.getMessage() : StringResolver.resolve("")));
                    }
                }
            });

        }

        @Override
        public void onError(final String roomId, final int resCode) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ChatRoomManager.this.onRoomError(roomId, resCode);
                }
            });
        }

        @Override
        public void onPacket(ImPacket.Envelope envelope) {
            String roomId = envelope.packet.getSessionId();
            // A packet with a non-empty room id that has no cached state is dropped; a packet with
            // an empty room id still goes on.
            if (ChatRoomManager.getInstance().isRoomInactive(roomId)) {
                return;
            }

            // Each accepted packet goes to the router first and then to the room dispatcher.
            PacketRouter.getInstance().dispatch(envelope, roomId);
            ChatRoomManager.this.dispatcher.dispatch(envelope);
        }
    });
    /**
     * Stays null until startPushService runs and again after stopPushService; isNetworkAvailable
     * falls back to a plain connectivity check while it is null.
     */
    private NetworkMonitor pushService;

    private Handler handler;
    private Observer<StatusCode> onlineStatusObserver;
    private AppStateMonitor.AppStateListener connectivityListener;
    /**
     * Passed to PacketRouter.route so that packets the router hands back enter the same dispatcher
     * path as session packets.
     */
    private PacketRouter.RouterCallback pushListener = new PacketRouter.RouterCallback() {
        @Override
        public void onPacket(ImPacket.Envelope envelope) {
            ChatRoomManager.this.dispatchPacket(envelope);
        }
    };

    /**
     * Driven by the app foreground and background callbacks registered in registerNetworkListener.
     */
    void setNetworkEnabled(boolean enable) {
        sessionStore.onNetworkChanged(enable);
    }

    boolean isNetworkAvailable() {
        if (pushService != null) {
            return pushService.isConnected();
        } else {
            return NetworkUtils.isAvailable(NimContext.getContext());
        }
    }

    /**
     * Reconnects the room with the independent-mode flag and app key cached for it, so a reconnect
     * uses the same settings as the original entry.
     */
    void syncRoomState(String roomId) {
        sessionStore.connect(roomId, ChatRoomStateCache.getInstance().isIndependentMode2(roomId),
                ChatRoomStateCache.getInstance().getAppKey2(roomId)
        );
    }

    /**
     * Sends through the session manager only when the router's route call returns true. It returns
     * false only when building or sending the IpcRequest throws; a request the router declines
     * still returns true.
     */
    boolean dispatchRequest(BaseRequest request, String roomId) {
        if (PacketRouter.getInstance().route(request, roomId, pushListener)) {
            try {
                IpcRequest ipcRequest = new IpcRequest(request);
                watchdog.dispatchToSession(ipcRequest, roomId);
            } catch (Exception e) {
                NimLog.logTip(StringResolver.resolve("") + e.toString());
                return false;
            }
        }

        return true;
    }

    /**
     * Nothing happens without a stored connection or while the room's re-login flag is set. A
     * result code of 415 or 408 with retries left marks the room as re-logging, keeps the
     * connection and re-runs enterRoom with the cached enter data after 100 ms. Any other code, or
     * no retries left, posts the result to the waiting request and drops the connection. For
     * example, code 408 with consumeRetries returning 1 schedules a retry, and code 200 posts at
     * once.
     */
    void handleEnterResult(EnterChatRoomResultData data) {
        if (data != null && !TextUtils.isEmpty(data.getRoomId())) {
            String roomId = data.getRoomId();
            final EventRequest connection = ChatRoomStateCache.getInstance().getConnection(roomId);
            boolean reLogin = ChatRoomStateCache.getInstance().isReLoginFlag(roomId);
            if (connection != null && !reLogin) {
                int resCode = data.getResCode();
                if (resCode == 415 || resCode == 408) {
                    if (connection.consumeRetries() > 0) {
                        final EnterChatRoomData enterData = ChatRoomStateCache.getInstance().getEnterData(roomId);
                        ChatRoomStateCache.getInstance().setReLoginFlag(roomId);
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                NimLog.logTip(StringResolver.resolve("") + roomId);
                                ChatRoomManager.this.enterRoom(connection, enterData);
                            }
                        }, 100L);
                        return;
                    }
                }

                NimLog.logTip(StringResolver.resolve("") + roomId + StringResolver.resolve("") + data.getResCode());
                connection.setResultCode(data.getResCode()).setResultData(data).post();
                ChatRoomStateCache.getInstance().removeConnection(roomId);
            }
        }
    }

    /**
     * A move to CONNECTING or LOGINING while the room is LOGINED is ignored and not reported.
     * Leaving LOGINED tells the link handler the room logged out, and reaching LOGINED tells it
     * the room logged in. Every other change is only reported to listeners.
     */
    void onRoomStatusChanged(StatusCode currentStatus, StatusCode status, String roomId) {
        if ((status == StatusCode.CONNECTING || status == StatusCode.LOGINING) && currentStatus == StatusCode.LOGINED) {
            return;
        }

        if (status != currentStatus && currentStatus == StatusCode.LOGINED) {
            roomLinkHandler.onRoomLoggedOut(roomId);
        } else if (status != currentStatus && status == StatusCode.LOGINED) {
            roomLinkHandler.onRoomLoggedIn(roomId);
        }

        ChatRoomEventNotifier.notifyStatusChange(new ChatRoomStatusChangeData(status, roomId));
    }

    /**
     * Calling it again after the monitor is gone does nothing.
     */
    private void stopPushService() {
        if (pushService != null) {
            pushService.unregister();
            pushService = null;
            NimLog.logTip(StringResolver.resolve(""));
        }
    }

    /**
     * Pending callbacks are removed from the handler before the cache is cleared, because clearAll
     * drops the only references to those runnables.
     */
    private void clearState() {
        sessionStore.cancelAllTimeouts();
        Collection<Runnable> runnables = ChatRoomStateCache.getInstance().getRunnables();
        if (runnables != null && !runnables.isEmpty()) {
            for (Runnable runnable : runnables) {
                handler.removeCallbacks(runnable);
            }
        }

        ChatRoomStateCache.getInstance().clearAll();
        watchdog.closeAllSessions();
        NimLog.logTip(StringResolver.resolve(""));
    }

    /**
     * Runs when the main link reports NET_BROKEN. It closes the sessions, then walks the session
     * keys and passes code 0 for each, which leads to sessionStore.onDisconnect for that room.
     */
    private void reconnectRooms() {
        watchdog.closeSessions(false);
        for (String roomId : watchdog.getSessionKeys()) {
            handleRoomResult(roomId, 0, false);
        }
    }

    /**
     * Runs when the main link logs in again or the push monitor reports CONNECTED. It tells the
     * cache about the link change and refreshes every session.
     */
    private void onLoggedIn() {
        ChatRoomStateCache.getInstance().notifyLinkDisconnect();
        watchdog.refreshSessions();
    }

    /**
     * The observer is created only once and then reused, so unregistering removes the same
     * instance. An unregister call before any register finds a null observer and does nothing.
     */
    private void registerOnlineObserver(boolean register) {
        if (register && onlineStatusObserver == null) {
            onlineStatusObserver = new Observer<StatusCode>() {
                @Override
                public void onEvent(StatusCode code) {
                    onStatusChanged(code);
                }

                public void onStatusChanged(StatusCode status) {
                    if (status == StatusCode.LOGINED) {
                        onLoggedIn();
                    } else if (status == StatusCode.NET_BROKEN) {
                        reconnectRooms();
                    } else {
                        // The result of wontAutoLogin is not used here.
                        status.wontAutoLogin();
                    }
                }
            };
        }

        if (onlineStatusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        }
    }

    private void onRoomError(String roomId, int resCode) {
        sessionStore.onError(roomId, resCode);
    }

    /**
     * Code 0 means the room's session dropped, so sessionStore.onDisconnect runs; code 2 triggers
     * onRelogin; other nonzero codes are ignored. fromCallback only chooses which message is
     * logged.
     */
    private void handleRoomResult(String roomId, int resCode, boolean fromCallback) {
        if (resCode != 0) {
            if (resCode == 2) {
                NimLog.logTip(StringResolver.resolve("") + roomId);
                sessionStore.onRelogin(roomId);
            }
        } else {
            if (fromCallback) {
                NimLog.logTip(StringResolver.resolve("") + roomId);
            } else {
                NimLog.logTip(StringResolver.resolve("") + roomId);
            }
            sessionStore.onDisconnect(roomId);
        }
    }

    /**
     * Only CONNECTED does anything; every other network event is ignored.
     */
    private void handlePushEvent(NetworkConstants.NetworkEvent type) {
        switch (type) {
            case CONNECTED:
                onLoggedIn();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the monitor only once; a second call while it exists does nothing.
     */
    void startPushService() {
        if (pushService == null) {
            pushService = new NetworkMonitor(NimContext.getContext(), type -> ChatRoomManager.this.handlePushEvent(type));
            pushService.register();
            NimLog.logTip(StringResolver.resolve(""));
        }
    }

    public static ChatRoomManager getInstance() {
        return ChatRoomManager.SingletonHolder.INSTANCE;
    }

    void exitRoom(String roomId) {
        removeRoom(roomId, false);
    }

    /**
     * An empty room id counts as active, so packets without a room are not dropped by the check in
     * onPacket.
     */
    private boolean isRoomInactive(String roomId) {
        return !TextUtils.isEmpty(roomId) && !ChatRoomStateCache.getInstance().containsState(roomId);
    }

    private boolean isDataValid(ImPacket packet) {
        return roomLinkHandler.isPacketValid(packet);
    }

    /**
     * The listener is built once and reused, so unregistering removes the same instance that was
     * registered.
     */
    private void registerNetworkListener(boolean register) {
        if (register) {
            if (connectivityListener == null) {
                connectivityListener = new AppStateMonitor.AppStateListener() {
                    @Override
                    public void onForeground() {
                        ChatRoomManager.getInstance().setNetworkEnabled(true);
                    }

                    @Override
                    public void onBackground() {
                        ChatRoomManager.getInstance().setNetworkEnabled(false);
                    }
                };
            }

            AppStateMonitor.register(connectivityListener);
        } else {
            AppStateMonitor.unregister(connectivityListener);
        }
    }

    /**
     * The handler must be set first because retries, delayed teardowns and callback removal all
     * post to it. The session store gets the session manager here, before any room can be entered.
     */
    public void init(Context context) {
        handler = HandlerManager.getHandler(context);
        sessionStore.init(context, watchdog);
        roomLinkHandler.init();
        executor.start();
        registerNetworkListener(true);
        registerOnlineObserver(true);
        NimLog.logStatus(StringResolver.resolve(""));
    }

    public void leaveRoom(String roomId) {
        exitRoom(roomId);
        NimLog.logTip(StringResolver.resolve("") + roomId);
    }

    /**
     * An empty room id is ignored. The room's pending delayed runnable is removed before removeAll
     * drops it from the cache. When flag is true, as for the synchronous teardown before a
     * re-entry, the exit log and the push-service stop check are skipped.
     */
    private void removeRoom(String roomId, boolean flag) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        roomLinkHandler.clearRoom(roomId);
        sessionStore.cancelTimeout(roomId);
        Runnable runnable = ChatRoomStateCache.getInstance().getRunnable(roomId);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        ChatRoomStateCache.getInstance().removeAll(roomId);
        watchdog.removeSession(roomId);
        if (!flag) {
            NimLog.logTip(StringResolver.resolve("") + roomId);
            if (ChatRoomStateCache.getInstance().isIndependentMode2(roomId)) {
                if (!watchdog.hasSessions()) {
                    stopPushService();
                }
            }
        }
    }

    /**
     * The handler is cleared only after clearState, because clearState still needs it to remove
     * pending callbacks.
     */
    public void destroy() {
        sessionStore.release();
        roomLinkHandler.release();
        executor.stop();
        clearState();
        registerNetworkListener(false);
        registerOnlineObserver(false);
        handler = null;
        NimLog.logStatus(StringResolver.resolve(""));
    }

    private boolean isResponseValid(ImPacket packet) {
        return roomLinkHandler.isPacketAck(packet);
    }

    /**
     * Throws IllegalArgumentException when the data is null or invalid. Independent mode needs a
     * callback, and without an account it also needs both a nick and an avatar. Otherwise the
     * client must be in IM mode.
     */
    public void enterRoom(EventRequest connection, EnterChatRoomData enterChatRoomData) {
        if (enterChatRoomData == null || !enterChatRoomData.isValid()) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        if (enterChatRoomData.isIndependentMode()) {
            if (enterChatRoomData.getIndependentModeCallback() == null) {
                throw new IllegalArgumentException(StringResolver.resolve(""));
            }

            if (TextUtils.isEmpty(enterChatRoomData.getAccount())) {
                if (TextUtils.isEmpty(enterChatRoomData.getNick()) || TextUtils.isEmpty(enterChatRoomData.getAvatar())) {
                    throw new IllegalArgumentException(StringResolver.resolve(""));
                }
            }
        } else if (NimClient.getModeCode() != ModeCode.IM) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        // Outside independent mode, entering while the main link is not LOGINED fails at once: a
        // result is built and posted to the caller, and nothing is entered.
        if (!enterChatRoomData.isIndependentMode() && NimClient.getLoginStatus() != StatusCode.LOGINED) {
            NimLog.logTip(StringResolver.resolve(""));
            EnterChatRoomResultData resultData = buildEnterResult(enterChatRoomData);
            sessionStore.setResCode(resultData.getRoomId(), resultData.getResCode());
            NimLog.logTip(StringResolver.resolve("") + enterChatRoomData.getRoomId() + StringResolver.resolve("") + resultData.getResCode());
            connection.setResultCode(resultData.getResCode()).setResultData(resultData).post();
        } else {
            // An independent-mode entry without an account uses a stored or newly created device
            // id as its account.
            if (enterChatRoomData.isIndependentMode() && TextUtils.isEmpty(enterChatRoomData.getAccount())) {
                String deviceId = ChatRoomDeviceIdStore.getOrCreateDeviceId();
                NimLog.logTip(StringResolver.resolve("") + deviceId + StringResolver.resolve("") + enterChatRoomData.getRoomId());
                enterChatRoomData.setIndependentMode(enterChatRoomData.getIndependentModeCallback(), deviceId, enterChatRoomData.getToken());
            }

            // An existing entry for the same room is torn down synchronously first, which keeps
            // the push service running.
            if (ChatRoomStateCache.getInstance().containsState(enterChatRoomData.getRoomId())) {
                disconnectRoom(enterChatRoomData.getRoomId(), true);
            }

            if (enterChatRoomData.isIndependentMode()) {
                NimContext.setLoginInfo(new LoginInfo(enterChatRoomData.getAccount(), enterChatRoomData.getToken()));
            }

            // The connection is stored before entering so that handleEnterResult can answer this
            // caller later.
            ChatRoomStateCache.getInstance().setConnection(enterChatRoomData.getRoomId(), connection);
            sessionStore.enter(enterChatRoomData);
        }
    }

    /**
     * Passes the enter-result message to the session store under the message's session id.
     */
    public void dispatchRoomMessage(ChatRoomMessage message) {
        String roomId = message.getSession().getSessionId();
        sessionStore.onEnterResult(roomId, message);
    }

    /**
     * When the room has state, any earlier delayed runnable for it is replaced, the session store
     * is told to exit, and disconnectRoom(roomId, false) runs after 3500 ms. When there is no
     * state, it only logs.
     */
    public void scheduleReconnect(final String roomId) {
        if (!ChatRoomStateCache.getInstance().containsState(roomId)) {
            NimLog.logStatus(StringResolver.resolve(""));
        } else {
            NimLog.logTip(StringResolver.resolve("") + roomId);
            Runnable previous = ChatRoomStateCache.getInstance().getRunnable(roomId);
            if (previous != null) {
                handler.removeCallbacks(previous);
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    NimLog.logTip(StringResolver.resolve("") + roomId);
                    ChatRoomManager.this.disconnectRoom(roomId, false);
                }
            };
            ChatRoomStateCache.getInstance().setRunnable(roomId, runnable);

            sessionStore.exit(roomId);
            handler.postDelayed(runnable, 3500L);
        }
    }

    /**
     * useSync only chooses the log message and is passed on to removeRoom as its flag.
     */
    public void disconnectRoom(String roomId, boolean useSync) {
        if (!useSync) {
            NimLog.logTip(StringResolver.resolve("") + roomId);
        } else {
            NimLog.logTip(StringResolver.resolve("") + roomId);
        }

        removeRoom(roomId, useSync);
    }

    /**
     * The room is removed before listeners hear of it; they then get the kick-out event, with the
     * extra JSON parsed into a map, followed by a KICKOUT status change.
     */
    public void onKickedOut(ChatRoomKickPacket kick) {
        String roomId = kick.getSession().getSessionId();
        int resCode = kick.getResCode();
        exitRoom(roomId);
        ChatRoomEventNotifier.notifyKickOut(new ChatRoomKickOutEvent(roomId, resCode, RecentSessionUtils.parseJsonToMap(kick.getExtra())));
        ChatRoomEventNotifier.notifyStatusChange(new ChatRoomStatusChangeData(StatusCode.KICKOUT, roomId));
        NimLog.logTip(StringResolver.resolve("") + roomId + StringResolver.resolve("") + resCode);
    }

    /**
     * Code 1000 when the main link is not LOGINED, otherwise 415; the status is always UNLOGIN.
     * enterRoom calls it just after finding the link not LOGINED, so it gets 1000 unless the
     * status changes between the two reads.
     */
    private EnterChatRoomResultData buildEnterResult(EnterChatRoomData data) {
        int resCode = NimClient.getLoginStatus() != StatusCode.LOGINED ? 1000 : 415;
        EnterChatRoomResultData result = new EnterChatRoomResultData(data.getRoomId(), resCode, StatusCode.UNLOGIN, null, null, data.getAccount());
        return result;
    }

    //发起事件请求
    public boolean sendRequest(BaseRequest request) {
        // Uses the first session key; with no sessions there is no room, so it returns false
        // without sending.
        String roomId = watchdog.getFirstSessionKey();
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        return dispatchRequest(new ChatRoomRequest(roomId, request), roomId);
    }

    public boolean sendRequest(String roomId, BaseRequest request) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        return dispatchRequest(new ChatRoomRequest(roomId, request), roomId);
    }

    /**
     * Gives the request a new sequence number and stamps the room id on it. checkRoomStatus is
     * true only when the room is LOGINED and either the room is independent or the main link is
     * LOGINED; in that case the request is sent, and a failed send sets code 1000. If the request
     * is not sent immediately, code 415 is set and overwrites any 1000. For example, 0 retries, a
     * LOGINED room and a send that throws give code 1000 and return true.
     */
    public boolean handleResponse(PendingRequest pending, String roomId) {
        boolean checkRoomStatus = false;
        if (pending != null && !TextUtils.isEmpty(roomId)) {
            BaseRequest request = pending.getRequest();
            request.getHeader().setSequence(IdGenerator.next());
            request.getHeader().setSessionId(roomId);

            if (ChatRoomStateCache.getInstance().isIndependentMode2(roomId) || NimClient.getLoginStatus() == StatusCode.LOGINED) {
                StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
                if (status != null && status == StatusCode.LOGINED) {
                    checkRoomStatus = true;
                }
            }

            // Requests with retries left are decided by the link handler, others by the room status
            boolean sendImmediate = false;
            if (pending.getRetries() > 0) {
                sendImmediate = roomLinkHandler.shouldRetry(pending);
            } else {
                sendImmediate = checkRoomStatus;
            }

            if (checkRoomStatus) {
                if (!ChatRoomManager.getInstance().dispatchRequest(request, roomId)) {
                    pending.setResultCode((short) 1000);
                }
            }

            if (!sendImmediate) {
                pending.setResultCode((short) 415);
            }

            return sendImmediate;

        } else {
            return false;
        }
    }

    /**
     * Conversion is done entirely by the link handler.
     */
    public BaseRequest toRequest(ImPacket packet) {
        return roomLinkHandler.toRequest(packet);
    }

    /**
     * Shared entry to the room dispatcher for router callbacks and locally built answers.
     */
    void dispatchPacket(ImPacket.Envelope envelope) {
        dispatcher.dispatch(envelope);
    }

    /** A result made here for a request (e.g. no answer in time) goes to the room's handlers as its answer. */
    void dispatchEvent(ImPacket.Builder builder) {
        // The answer is built from the builder's own service and command ids and tagged with the
        // header's session id as its room.
        ImPacket.Decoded answer = builder.build(builder.header.getServiceId(), builder.header.getCommandId());
        answer.setRoomId(builder.header.getSessionId());
        dispatchPacket(new ImPacket.Envelope(answer));
    }

    /**
     * The holder class creates the instance the first time getInstance reads INSTANCE.
     */
    public static class SingletonHolder {
        public static final ChatRoomManager INSTANCE = new ChatRoomManager();
    }
}
