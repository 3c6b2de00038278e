/*
 * Owns one LinkClient per chat room id and drives its lifecycle. openSession connects at once when
 * ChatRoomLinkManager already holds a valid address. Otherwise requestSession reports status 1 and
 * asks for a room token, and a 200 result calls openSession again to connect with the freshly
 * stored addresses. Each client's callback forwards status and incoming packets to the
 * SessionListener, drops stored addresses on status 2 and refreshes them on link failure.
 * refreshSessions reconnects or re-requests clients that are not connected, and dispatchToSession
 * routes outgoing packets to the room's client.
 */
package com.netease.nimlib.chatroom;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.ipc.model.IpcPacket;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.base.writer.LogWriter;
import com.netease.nimlib.push.net.LinkClient;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.sdk.ModeCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室连接管理器
 * 每个聊天室连接对应一个 session 对象
 */
class ChatRoomSessionManager {

    // 监听session
    public interface SessionListener {
        void onStatus(String roomId, int status);

        void onError(String roomId, int code);

        void onPacket(ImPacket.Envelope notify);
    }

    /**
     * Keyed by room id. A room holds at most one client, because openSession removes the old one
     * before putting the new one.
     */
    private final HashMap<String, LinkClient> sessions = new HashMap<>();

    private SessionListener listener;

    ChatRoomSessionManager(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the client but leaves it in the map; removeSession does the removal afterwards.
     */
    private void releaseSession(String roomId) {
        LinkClient session;
        synchronized (sessions) {
            session = sessions.get(roomId);
        }

        if (session != null) {
            session.close();
        }
    }

    /**
     * Reads the map without the lock, so the answer can be stale by the time it is used.
     */
    boolean hasSessions() {
        return !sessions.isEmpty();
    }

    /**
     * The copy is taken under the lock, so callers can iterate it while sessions change.
     */
    List<String> getSessionKeys() {
        List<String> roomIds = new ArrayList<>();
        synchronized (sessions) {
            roomIds.addAll(sessions.keySet());
        }
        return roomIds;
    }

    String getFirstSessionKey() {
        if (!hasSessions()) {
            return null;
        }
        List<String> roomIds = getSessionKeys();
        // HashMap key order is not insertion order, so "first" is whichever key the map yields
        // first. The empty check covers a map cleared between the two calls.
        return roomIds.isEmpty() ? null : roomIds.get(0);
    }

    private LinkClient.Callback createSessionCallback(String roomId) {
        return new LinkClient.Callback() {

            @Override
            public void onStatusChanged(int status) {
                if (listener != null) {
                    listener.onStatus(roomId, status);
                }

                // On status 2 the stored address list is dropped, so the next open for this room
                // goes back through requestSession.
                if (status == 2) {
                    ChatRoomLinkManager.getInstance().removeLinkAddress(roomId);
                }
            }

            @Override
            public void onLinkFailed() {
                // The address list is refreshed before the link monitor hears of the failure.
                ChatRoomLinkManager.getInstance().refreshLinkAddress(roomId);
                NimCore.getLinkMonitor().onLinkFailed(roomId);
            }

            @Override
            public void onReceive(ImPacket.Notification notify) {
                if (listener != null) {
                    // The room id is stamped on the packet so the listener can tell rooms apart.
                    notify.packet.setRoomId(roomId);
                    listener.onPacket(notify);
                }
            }

            @Override
            public void onClosed() {
            }
        };
    }

    void refreshSessions() {
        // The early return skips taking the lock when there is nothing to refresh.
        if (sessions.size() == 0) {
            return;
        }

        synchronized (sessions) {
            String header = StringResolver.resolve(NimClient.getModeCode() == ModeCode.IM ? "" : "");
            for (Map.Entry<String, LinkClient> entry : sessions.entrySet()) {
                String roomId = entry.getKey();
                LinkClient value = entry.getValue();
                //先验证链接的有效性
                if (value.isConnected()) {
                    NimLog.logChatRoom(StringResolver.resolve("") + header + StringResolver.resolve("") + roomId);
                    continue;
                }
                NimLog.logChatRoom(StringResolver.resolve("") + header + StringResolver.resolve("") + roomId);
                value.close();
                LinkAddress link = ChatRoomLinkManager.getInstance().resolveLinkAddress(roomId);
                if (link != null && link.isValid()) {
                    NimLog.logChatRoom(StringResolver.resolve("") + roomId + StringResolver.resolve("") + link.toString() + StringResolver.resolve("") + sessions.size());
                    // The same LinkClient object is reconnected, so its map entry stays as it is.
                    value.connect(link);
                } else {
                    // With no usable address, the independent mode and app key cached for the room
                    // decide how a new token is fetched.
                    boolean independentMode = ChatRoomStateCache.getInstance().isIndependentMode2(roomId);
                    String appKey = ChatRoomStateCache.getInstance().getAppKey2(roomId);
                    requestSession(roomId, independentMode, appKey);
                }
            }
        }
    }

    void closeAllSessions() {
        synchronized (sessions) {
            for (LinkClient value : sessions.values()) {
                value.close();
            }
            // Unlike closeSessions(false), this always empties the map.
            sessions.clear();
            NimLog.logChatRoom(StringResolver.resolve(""));
        }
    }

    // ======================
    // 内部逻辑
    // ======================

    /**
     * 请求并生成一个聊天室连接
     *
     * @param independentMode 是否使用应用层分配的连接地址
     */
    private void requestSession(String roomId, boolean independentMode, String appKey) {
        if (listener != null) {
            // Status 1 is reported before the token request starts, so the listener sees it even
            // if the request fails.
            listener.onStatus(roomId, 1);
        }

        ChatRoomLinkManager.getInstance().requestRoomToken(roomId, (code) -> {
            // The result arrives later in handleRequestResult, together with the room id and app
            // key captured here.
            handleRequestResult(roomId, appKey, code);
        }, independentMode);
    }

    boolean openSession(String roomId, boolean independentMode, String appKey) {
        LinkAddress addr = ChatRoomLinkManager.getInstance().resolveLinkAddress(roomId);
        // For a missing or invalid address this asks for a token and returns true, since
        // connecting happens only after the callback.
        if (addr == null || !addr.isValid()) {
            requestSession(roomId, independentMode, appKey);
        } else {
            // Removing first closes and releases any earlier client for this room before the new
            // one takes its key.
            removeSession(roomId); // 先移除
            LinkClient newSession = new LinkClient(createSessionCallback(roomId), roomId, appKey);
            synchronized (sessions) {
                sessions.put(roomId, newSession);
                NimLog.logChatRoom(StringResolver.resolve("") + roomId + StringResolver.resolve("") + addr.toString() + StringResolver.resolve("") + sessions.size());
            }
            // The return value is whatever connect reports for the new client.
            return newSession.connect(addr);
        }

        return true;
    }

    void closeSessions(boolean removeData) {
        synchronized (sessions) {
            for (LinkClient session : sessions.values()) {
                session.close();
            }
            // With removeData false, the closed clients stay in the map, where refreshSessions can
            // later walk them.
            if (removeData) {
                sessions.clear();
            }
        }
    }

    /**
     * 释放聊天室资源
     */
    void removeSession(String roomId) {
        // The close is done outside the lock through releaseSession; the entry is then removed and
        // released under the lock.
        releaseSession(roomId);

        synchronized (sessions) {
            LinkClient remove = sessions.remove(roomId);
            if (remove != null) {
                remove.release();
                NimLog.logChatRoom(StringResolver.resolve("") + roomId + StringResolver.resolve("") + sessions.size());
            }
        }
    }

    void dispatchToSession(IpcPacket packet, String roomId) {
        LinkClient session = this.findSession(packet.getHeader(), roomId);
        if (session != null) {
            session.dispatch(packet);
        } else {
            // Packets with no matching session are only logged, not queued.
            LogWriter.write(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    // ======================
    // 下面是内部处理 逻辑
    // ======================
    /**
     * 请求 link address 的回调处理
     */
    private void handleRequestResult(String roomId, String appKey, int code) {
        if (code == 200) {
            // Passes false for independent mode. With addresses now stored, openSession connects
            // directly; if none were stored, it requests again through the server path.
            openSession(roomId, false, appKey);
        } else {
            NimLog.logChatRoom(StringResolver.resolve("") + code + StringResolver.resolve("") + roomId);
            if (listener != null) {
                listener.onError(roomId, code);
            }
        }
    }

    /**
     * 根据推送的 packet 获取对应的 session 管理器
     */
    private LinkClient findSession(PushPacket packet, String roomId) {
        // Only packets with major 13 and a minor other than 1, or packets that
        // Prefs.isChatRoomPacket accepts, map to a room session; all others get null.
        if ((packet.getMajor() == 13
                && packet.getMinor() != 1)
                || Prefs.isChatRoomPacket(packet)) {

            synchronized (sessions) {
                return sessions.get(roomId);
            }
        }

        return null;
    }
}
