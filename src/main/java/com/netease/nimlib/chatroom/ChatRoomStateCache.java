/*
 * Holds per-room chat room state in one process-wide singleton, with every value stored in
 * concurrent maps keyed by room ID. The maps cover status, last result code, connection request,
 * relogin flag, ack queue, enter data, a runnable, the enter flag and a retry task.
 * ChatRoomEnterManager fills and reads these maps as entry proceeds. removeAll drops one room and
 * clearAll drops every room; both cancel retry tasks and release ack queues. Getters for a missing
 * room fall back to null, 200 or false.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomStateCache {
    /**
     * Current status per room. A room appears here after initState or setStatus and leaves through
     * removeAll or clearAll.
     */
    private Map<String, StatusCode> statusMap = new ConcurrentHashMap<>();
    /**
     * Last recorded result code per room. initState sets it to 200, and getResCode also reports
     * 200 when the room has no entry.
     */
    private Map<String, Integer> resCodeMap = new ConcurrentHashMap<>();
    private Map<String, EventRequest> connectionMap = new ConcurrentHashMap<>();
    private Map<String, Boolean> reLoginFlagMap = new ConcurrentHashMap<>();
    private Map<String, ChatRoomAckQueue> sessionMap = new ConcurrentHashMap<>();
    private Map<String, EnterChatRoomData> enterDataMap = new ConcurrentHashMap<>();
    private Map<String, Runnable> runnableMap = new ConcurrentHashMap<>();
    /**
     * True from enter until a successful enter result clears it. Missing entries read as false.
     */
    private Map<String, Boolean> enterFlagMap = new ConcurrentHashMap<>();
    /**
     * Retry task per room. releaseLinkHandler cancels a task but keeps its entry, so
     * hasLinkHandler stays true until removeAll or clearAll.
     */
    private Map<String, ChatRoomRetryTask> linkHandlerMap = new ConcurrentHashMap<>();

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily under the class-loading lock.
     */
    public static class SingletonHolder {
        public static final ChatRoomStateCache instance = new ChatRoomStateCache();
    }

    public static ChatRoomStateCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Retry tasks are cancelled and ack queues released before their maps are cleared; every other
     * map is simply emptied.
     */
    public void clearAll() {
        statusMap.clear();
        resCodeMap.clear();
        connectionMap.clear();
        enterDataMap.clear();
        runnableMap.clear();
        enterFlagMap.clear();
        reLoginFlagMap.clear();
        {
            for (Map.Entry<String, ChatRoomRetryTask> entry : linkHandlerMap.entrySet()) {
                entry.getValue().cancel();
            }
            linkHandlerMap.clear();
        }
        {
            for (Map.Entry<String, ChatRoomAckQueue> entry : sessionMap.entrySet()) {
                entry.getValue().release();
            }
            sessionMap.clear();
        }
    }

    /**
     * Resets only the status to UNLOGIN, the result code to 200 and the relogin flag to false.
     * Enter data, the enter flag and the retry task stay until they are overwritten.
     */
    void initState(String roomId) {
        statusMap.put(roomId, StatusCode.UNLOGIN);
        resCodeMap.put(roomId, 200);
        reLoginFlagMap.put(roomId, false);
    }

    public StatusCode getStatus(String roomId) {
        return statusMap.get(roomId);
    }

    public int getResCode(String roomId) {
        return resCodeMap.containsKey(roomId) ? resCodeMap.get(roomId) : 200;
    }

    void setReLoginFlag(String roomId) {
        reLoginFlagMap.put(roomId, true);
    }

    boolean isReLoginFlag(String roomId) {
        return reLoginFlagMap.containsKey(roomId) ? reLoginFlagMap.get(roomId) : false;
    }

    EventRequest getConnection(String roomId) {
        return connectionMap.get(roomId);
    }

    void removeConnection(String roomId) {
        connectionMap.remove(roomId);
    }

    EnterChatRoomData getEnterData(String roomId) {
        return enterDataMap.get(roomId);
    }

    /**
     * Returns false when the room has no enter data.
     */
    public boolean isIndependentMode2(String roomId) {
        return enterDataMap.containsKey(roomId) && enterDataMap.get(roomId).isIndependentMode();
    }

    public String getAppKey2(String roomId) {
        return enterDataMap.containsKey(roomId) ? enterDataMap.get(roomId).getAppKey() : null;
    }

    /**
     * Returns the room ID of the first enter data whose app key equals aKey, in the map's
     * unspecified iteration order. TextUtils.equals lets a null aKey match a null app key.
     */
    public String findRoomIdByAppKey(String aKey) {
        Collection<EnterChatRoomData> values = enterDataMap.values();
        if (values == null) {
            return null;
        }

        {
            for (EnterChatRoomData value : values) {
                if (TextUtils.equals(aKey, value.getAppKey())) {
                    return value.getRoomId();
                }
            }
        }

        return null;
    }

    void setEnterFlag(String roomId) {
        enterFlagMap.put(roomId, true);
    }

    void clearEnterFlag(String roomId) {
        enterFlagMap.put(roomId, false);
    }

    boolean isEnterFlag(String roomId) {
        return enterFlagMap.containsKey(roomId) ? enterFlagMap.get(roomId) : false;
    }

    boolean hasLinkHandler(String roomId) {
        return linkHandlerMap.containsKey(roomId);
    }

    ChatRoomRetryTask getLinkHandler(String roomId) {
        return linkHandlerMap.get(roomId);
    }

    /**
     * Cancels the task but leaves it in the map.
     */
    void releaseLinkHandler(String roomId) {
        ChatRoomRetryTask linkHandler = linkHandlerMap.get(roomId);
        if (linkHandler != null) {
            linkHandler.cancel();
        }
    }

    Runnable getRunnable(String roomId) {
        return runnableMap.get(roomId);
    }

    /**
     * On first request for a room, creates and stores an ack queue. Every call returns the stored
     * queue.
     */
    public ChatRoomAckQueue getSession(String roomId) {
        if (roomId == null) {
            NimLog.info(StringResolver.resolve(""));
        }
        if (!sessionMap.containsKey(roomId)) {
            ChatRoomAckQueue session = new ChatRoomAckQueue(roomId);
            sessionMap.put(roomId, session);
        }
        return sessionMap.get(roomId);
    }

    /**
     * A null room ID is only logged. Otherwise every map entry for the room is dropped, with its
     * retry task cancelled and its ack queue released.
     */
    void removeAll(String roomId) {
        if (roomId == null) {
            NimLog.info(StringResolver.resolve(""));
            return;
        }
        statusMap.remove(roomId);
        resCodeMap.remove(roomId);
        connectionMap.remove(roomId);
        enterDataMap.remove(roomId);
        runnableMap.remove(roomId);
        enterFlagMap.remove(roomId);
        reLoginFlagMap.remove(roomId);
        releaseLinkHandler(roomId);
        linkHandlerMap.remove(roomId);
        ChatRoomAckQueue session = sessionMap.remove(roomId);
        if (session != null) {
            session.release();
        }
    }

    /**
     * Removes the scheduled retries of every room's task but keeps the tasks, so they can schedule
     * again later.
     */
    void notifyLinkDisconnect() {
        for (Map.Entry<String, ChatRoomRetryTask> entry : linkHandlerMap.entrySet()) {
            entry.getValue().removeScheduled();
        }
    }

    /**
     * Returns the map's live values view, not a copy.
     */
    Collection<Runnable> getRunnables() {
        return runnableMap.values();
    }

    /**
     * Collects the rooms whose current status returns true from shouldReLogin, in map iteration
     * order.
     */
    List<String> getReLoginList() {
        List<String> rooms = new ArrayList<>();

        {
            for (Map.Entry<String, StatusCode> entry : statusMap.entrySet()) {
                StatusCode status = entry.getValue();
                if (status.shouldReLogin()) {
                    rooms.add(entry.getKey());
                }
            }
        }

        return rooms;
    }

    void setStatus(String roomId, StatusCode status) {
        statusMap.put(roomId, status);
    }

    /**
     * An empty or null room ID is reported as present.
     */
    public boolean containsState(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }
        return statusMap.containsKey(roomId);
    }

    void setResCode(String roomId, int resCode) {
        resCodeMap.put(roomId, resCode);
    }

    void setConnection(String roomId, EventRequest connection) {
        connectionMap.put(roomId, connection);
    }

    void setEnterData(String roomId, EnterChatRoomData enterData) {
        enterDataMap.put(roomId, enterData);
    }

    /**
     * Copies nick, avatar and extension into the stored enter data, so a later re-entry built from
     * that data carries them. Nothing happens when either the enter data or the update is missing.
     */
    public void updateMember(String roomId, ChatRoomMemberUpdate member) {
        EnterChatRoomData enterData = getEnterData(roomId);
        if (enterData == null || member == null) {
            return;
        }
        enterData.setNick(member.getNick());
        enterData.setAvatar(member.getAvatar());
        enterData.setExtension(member.getExtension());
    }

    /**
     * Cancels any existing task before replacing it with a new one bound to the given handler.
     */
    void setLinkHandler(String roomId, Handler managerHandler) {
        releaseLinkHandler(roomId);
        linkHandlerMap.put(roomId, new ChatRoomRetryTask(roomId, managerHandler));
    }

    void setRunnable(String roomId, Runnable r) {
        runnableMap.put(roomId, r);
    }
}
