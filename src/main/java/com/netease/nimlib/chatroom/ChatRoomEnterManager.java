/*
 * Drives entry into chat rooms and keeps each room's connection status up to date. enter records
 * the room's state in ChatRoomStateCache, marks it CONNECTING and asks the session manager to open
 * a link. onRelogin then sends the enter request and posts a per-room timeout on a lazily created
 * main-thread handler. Results arrive through onEnterResult, onError, onDisconnect or the timeout
 * task, and each of these dispatches an enter result and updates the status. The cached enter flag
 * decides what happens on failure: a first entry that fails exits the room, while a failed
 * re-entry goes to the room's retry task.
 */
package com.netease.nimlib.chatroom;

import android.content.Context;
import android.os.Handler;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.chatroom.request.ChatRoomExitRequest;
import com.netease.nimlib.chatroom.request.ChatRoomLinkRequest;
import com.netease.nimlib.chatroom.response.EnterChatRoomResponse;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.storage.LbsConfig;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.thread.HandlerManager;
import com.netease.nimlib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChatRoomEnterManager {
    private Context context;
    private Handler handler;
    private ChatRoomSessionManager callback;
    /**
     * Holds at most one pending enter-timeout task per room ID. scheduleTimeout replaces any
     * existing entry, and cancelTimeout removes both the entry and its handler callback.
     */
    private Map<String, EnterTimeoutTask> timeoutTasks = new ConcurrentHashMap<>();

    void init(Context context, ChatRoomSessionManager callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Takes the room's pending timeout out of both the handler queue and the map. If the room has
     * no task, it does nothing.
     */
    void cancelTimeout(String roomId) {
        EnterTimeoutTask task = timeoutTasks.get(roomId);
        if (task != null) {
            getHandler().removeCallbacks(task);
            timeoutTasks.remove(roomId);
        }
    }

    /**
     * Drops the callback and the handler. After this, connect only logs. getHandler builds a fresh
     * main-thread handler the next time it is used.
     */
    public void release() {
        callback = null;
        handler = null;
    }

    /**
     * The room's state is reset, and its retry task, enter flag and enter data are stored before
     * connecting, because the result, disconnect and relogin paths read them.
     */
    public void enter(EnterChatRoomData data) {
        NimLog.info(StringResolver.resolve("") + data.getRoomId());
        ChatRoomStateCache.getInstance().initState(data.getRoomId());
        ChatRoomStateCache.getInstance().setLinkHandler(data.getRoomId(), getHandler());
        // The enter flag marks a first entry that is not yet confirmed. Only a successful enter
        // result clears it, and the failure paths check it to choose between exiting the room and
        // retrying.
        ChatRoomStateCache.getInstance().setEnterFlag(data.getRoomId());
        ChatRoomStateCache.getInstance().setEnterData(data.getRoomId(), data);
        connect(data.getRoomId(), data.isIndependentMode(), data.getAppKey());
    }

    /**
     * Sends an exit request tagged with a fresh serial ID. Local room state is not changed here.
     */
    public void exit(String roomId) {
        ChatRoomExitRequest request = new ChatRoomExitRequest();
        request.getHeader().setSerialId(ChatRoomSerialGenerator.next());
        ChatRoomManager.getInstance().dispatchRequest(request, roomId);
    }

    /**
     * Created on first use, so init must have supplied the context before any call that needs the
     * handler.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.createMainHandler(context);
        }
        return handler;
    }

    /**
     * The room is marked CONNECTING even when no callback is registered. In that case nothing
     * opens a session and the call only logs.
     */
    void connect(String roomId, boolean independentMode, String appKey) {
        updateStatus(roomId, StatusCode.CONNECTING);
        if (callback == null) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            callback.openSession(roomId, independentMode, appKey);
        }
    }

    /**
     * Acts only on rooms with cached state, and containsState also passes an empty room ID. The
     * new status is UNLOGIN while the device still has network, otherwise NET_BROKEN.
     */
    void onDisconnect(String roomId) {
        if (ChatRoomStateCache.getInstance().containsState(roomId)) {
            StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
            StatusCode newStatus = NetworkUtils.isConnected(context) ? StatusCode.UNLOGIN
                    : StatusCode.NET_BROKEN;
            // A link lost during a first entry (CONNECTING or LOGINING with the enter flag set) is
            // reported as a 415 result and the room is exited, as long as the new status asks for
            // relogin; no retry is made.
            if (status != null && (status == StatusCode.CONNECTING || status == StatusCode.LOGINING)) {
                if (newStatus.shouldReLogin() && ChatRoomStateCache.getInstance().isEnterFlag(roomId)) {
                    setStatusAndNotify(roomId, newStatus);
                    return;
                }
            }
            // Otherwise 415 is recorded as the room's result code. The retry check then tests that
            // code, and if it is retryable the room's retry task schedules another attempt.
            setResCode(roomId, 415);
            updateStatus(roomId, newStatus);
            if (ChatRoomPackets.isRetryableError(roomId, 415)) {
                ChatRoomRetryTask handler = ChatRoomStateCache.getInstance().getLinkHandler(roomId);
                if (handler != null) {
                    handler.scheduleRetry();
                }
            }
        }
    }

    /**
     * Changes state only for a room that is still CONNECTING; for any other status it just logs. A
     * 408 code gets its own log message.
     */
    void onError(String roomId, int resCode) {
        if (resCode == 408) {
            NimLog.info(StringResolver.resolve("") + roomId);
        } else {
            NimLog.info(StringResolver.resolve("") + resCode + StringResolver.resolve("") + roomId);
        }
        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
        if (status != null && status == StatusCode.CONNECTING) {
            // The caller receives the error code with UNLOGIN before the status change is
            // published. A first entry then exits the room, while a re-entry goes to the retry
            // logic.
            dispatchResult(roomId, resCode, StatusCode.UNLOGIN, null, null);
            updateStatus(roomId, StatusCode.UNLOGIN);
            if (ChatRoomStateCache.getInstance().isEnterFlag(roomId)) {
                ChatRoomManager.getInstance().exitRoom(roomId);
            } else {
                handleEnterFailure(roomId, resCode);
            }
        }
    }

    /**
     * Reports a 415 result with the given status, publishes the status and exits the room.
     */
    private void setStatusAndNotify(String roomId, StatusCode status) {
        NimLog.info(StringResolver.resolve("") + roomId);
        dispatchResult(roomId, 415, status, null, null);
        updateStatus(roomId, status);
        ChatRoomManager.getInstance().exitRoom(roomId);
    }

    void setResCode(String roomId, int resCode) {
        ChatRoomStateCache.getInstance().setResCode(roomId, resCode);
        NimLog.info(StringResolver.resolve("") + roomId + StringResolver.resolve("") + resCode);
    }

    /**
     * Walks a copy of the keys because cancelTimeout removes entries from timeoutTasks.
     */
    void cancelAllTimeouts() {
        List<String> rooms = new ArrayList<>(timeoutTasks.keySet());
        if (rooms.isEmpty()) {
            return;
        }
        for (String item : rooms) {
            cancelTimeout(item);
        }
    }

    /**
     * Re-sends the enter request from the stored enter data. If there is no stored data, or it is
     * not valid, nothing is sent.
     */
    void onRelogin(String roomId) {
        EnterChatRoomData enterData = ChatRoomStateCache.getInstance().getEnterData(roomId);
        if (enterData != null && enterData.isValid()) {
            startEnter(enterData);
        }
    }

    /**
     * Ignored unless the room is LOGINING, so a result that arrives after the status has moved on
     * has no effect. The pending timeout is cancelled first so it cannot fire after the result.
     */
    void onEnterResult(String roomId, EnterChatRoomResponse packet) {
        NimLog.info(StringResolver.resolve("") + packet.getResCode() + StringResolver.resolve("") + roomId);
        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
        if (status != null) {
            if (status == StatusCode.LOGINING) {
                cancelTimeout(roomId);
                ChatRoomInfo roomInfo = null;
                ChatRoomMember chatRoomMember = null;
                // On success the enter flag is cleared, so later failures count as re-entries. The
                // room's retry task is cancelled and the room info and member are parsed for the
                // caller.
                if (packet.isSuccess()) {
                    if (ChatRoomStateCache.getInstance().isIndependentMode2(roomId)) {
                        ChatRoomManager.getInstance().startPushService();
                    }
                    ChatRoomStateCache.getInstance().clearEnterFlag(roomId);
                    ChatRoomStateCache.getInstance().releaseLinkHandler(roomId);
                    roomInfo = ChatRoomPackets.parseChatRoomInfo(packet.getRoomInfo());
                    chatRoomMember = ChatRoomPackets.parseChatRoomMember(packet.getMember());
                    chatRoomMember.setRoomId(roomId);
                    clearAppCache(roomId);
                }
                // The status is derived from the result code. The caller gets the result before
                // the status change is published.
                StatusCode newStatus = StatusCode.statusOfResCode(packet.getResCode());
                dispatchResult(roomId, packet.getResCode(), newStatus, roomInfo, chatRoomMember);
                updateStatus(roomId, newStatus);
                // A failed first entry exits the room, while a failed re-entry hands the code to
                // handleEnterFailure for a possible retry.
                if (!packet.isSuccess()) {
                    if (ChatRoomStateCache.getInstance().isEnterFlag(roomId)) {
                        ChatRoomManager.getInstance().exitRoom(roomId);
                    } else {
                        handleEnterFailure(roomId, packet.getResCode());
                    }
                }
            }
        }
    }

    /**
     * For independent-mode rooms, binds the room's app key to the room ID in LbsConfig.
     */
    private void clearAppCache(String roomId) {
        if (ChatRoomStateCache.getInstance().isIndependentMode2(roomId)) {
            LbsConfig.getInstance().bindRoom(ChatRoomStateCache.getInstance().getAppKey2(roomId), roomId);
        }
    }

    /**
     * Runs only when the network is back and the main client is LOGINED. For each room whose
     * status asks for relogin and for which 415 counts as retryable, it asks that room's retry
     * task to schedule an attempt.
     */
    void onNetworkChanged(boolean isInternetAvailable) {
        if (isInternetAvailable && NimClient.getStatus() == StatusCode.LOGINED) {
            List<String> rooms = ChatRoomStateCache.getInstance().getReLoginList();
            if (rooms.size() > 0) {
                NimLog.info(StringResolver.resolve("") + rooms.size());
                for (String item : rooms) {
                    if (!ChatRoomPackets.isRetryableError(item, 415)) {
                        continue;
                    }
                    ChatRoomRetryTask handler = ChatRoomStateCache.getInstance().getLinkHandler(item);
                    if (handler != null) {
                        handler.scheduleRetry();
                    }
                }
            }
        }
    }

    /**
     * Publishes only real changes. A null previous status counts as a change, and listeners get
     * both the old and new values. If the status is unchanged, nothing is logged or notified and
     * false is returned.
     */
    private boolean updateStatus(String roomId, StatusCode newStatus) {
        StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
        if (status == null || status != newStatus) {
            NimLog.info(StringResolver.resolve("") + roomId + StringResolver.resolve("") + newStatus);
            ChatRoomStateCache.getInstance().setStatus(roomId, newStatus);
            ChatRoomManager.getInstance().onRoomStatusChanged(status, newStatus, roomId);
            return true;
        }
        return false;
    }

    /**
     * Records the result code in the cache before building the result, which also carries the
     * extension from NimContext.
     */
    private void dispatchResult(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo,
                                ChatRoomMember member) {
        setResCode(roomId, resCode);
        EnterChatRoomResultData result = new EnterChatRoomResultData(roomId, resCode, status, roomInfo, member,
                NimContext.getEnterResultExtension());
        ChatRoomManager.getInstance().handleEnterResult(result);
    }

    /**
     * Does nothing while the enter flag is set, because first entries are handled by exiting the
     * room. For a retryable code it asks the retry task to schedule another attempt; for any other
     * code it removes the task's scheduled attempts. Either way a room without a retry task only
     * logs.
     */
    private void handleEnterFailure(String roomId, int resCode) {
        if (ChatRoomStateCache.getInstance().isEnterFlag(roomId)) {
            return;
        }
        boolean retry = ChatRoomPackets.isRetryableError(roomId, resCode);
        NimLog.info(StringResolver.resolve("") + resCode + StringResolver.resolve("") + retry + StringResolver.resolve("") + roomId);
        if (ChatRoomStateCache.getInstance().hasLinkHandler(roomId)) {
            if (retry) {
                boolean scheduled = ChatRoomStateCache.getInstance().getLinkHandler(roomId).scheduleRetry();
                if (!scheduled) {
                    NimLog.info(StringResolver.resolve("") + roomId);
                }
            } else {
                ChatRoomStateCache.getInstance().getLinkHandler(roomId).removeScheduled();
                NimLog.info(StringResolver.resolve("") + resCode + StringResolver.resolve("") + roomId);
            }
        } else {
            NimLog.info(StringResolver.resolve("") + roomId);
        }
    }

    // Feeds a 408 response for the room when entering is still pending at timeout.
    private class EnterTimeoutTask implements Runnable {
        private String roomId;
        /**
         * The original link request, whose header the timeout packet reuses.
         */
        private ChatRoomLinkRequest link;

        EnterTimeoutTask(String roomId, ChatRoomLinkRequest link) {
            this.roomId = roomId;
            this.link = link;
        }

        @Override
        public void run() {
            // Acts only if the room is still LOGINING. A result or error that changed the status
            // first turns the task into a no-op.
            StatusCode status = ChatRoomStateCache.getInstance().getStatus(roomId);
            if (status == StatusCode.LOGINING) {
                NimLog.info(StringResolver.resolve(""));
                NimCore.getInstance().onEnterTimeout(roomId);
                // Builds a 408 packet on the link request's header, stamps it with the room ID and
                // dispatches it as an incoming event. It then asks the link manager to refresh the
                // room's link address.
                ImPacket.Builder builder = ImPacket.Builder.create(link.getHeader(), (short) 408);
                builder.header.setRoomId(roomId);
                ChatRoomManager.getInstance().dispatchEvent(builder);
                ChatRoomLinkManager.getInstance().refreshLinkAddress(roomId);
            }
        }
    }

    /**
     * Independent-mode rooms send an enter request paired with an anonymous enter request; other
     * rooms send a login request paired with a reconnect request. The status is set to LOGINING
     * before sending so that onEnterResult and the timeout task accept the outcome.
     */
    private void startEnter(EnterChatRoomData enterChatRoomData) {
        String roomId = enterChatRoomData.getRoomId();
        updateStatus(roomId, StatusCode.LOGINING);
        ChatRoomLinkRequest chatRoomLinkRequest = enterChatRoomData.isIndependentMode()
                ? new ChatRoomLinkRequest(2, ChatRoomPackets.buildEnterRequest(enterChatRoomData),
                ChatRoomPackets.buildAnonymousEnterRequest(enterChatRoomData))
                : new ChatRoomLinkRequest(2, ChatRoomPackets.buildLoginRequest(enterChatRoomData),
                ChatRoomPackets.buildReconnectRequest());
        chatRoomLinkRequest.getHeader().setSerialId(ChatRoomSerialGenerator.next());
        ChatRoomManager.getInstance().dispatchRequest(chatRoomLinkRequest, roomId);
        scheduleTimeout(roomId, chatRoomLinkRequest);
    }

    /**
     * Any earlier timeout is cancelled first, so each room has at most one. The delay is read from
     * the config in milliseconds: for example, an enter timeout of 15000 runs the task 15 seconds
     * after the request is dispatched.
     */
    private void scheduleTimeout(String roomId, ChatRoomLinkRequest link) {
        cancelTimeout(roomId);
        EnterTimeoutTask task = new EnterTimeoutTask(roomId, link);
        timeoutTasks.put(roomId, task);
        int timeout = NimContext.getConfig().getEnterTimeout();
        NimLog.info(StringResolver.resolve("") + timeout + StringResolver.resolve("") + roomId);
        getHandler().postDelayed(task, timeout);
    }
}
