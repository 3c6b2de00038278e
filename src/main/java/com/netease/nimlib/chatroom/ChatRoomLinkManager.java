/*
 * Keeps, per chat room id, the list of link addresses the room can connect to, and fetches the
 * room token that yields those addresses. requestRoomToken first records a pending request. It
 * then gets addresses either from the server through RequestDispatcher or from the app's own
 * callback on the shared handler. Both paths end in handleTokenResponse, which stores the
 * addresses, reports the result code and clears the pending entry. ChatRoomSessionManager then
 * reads addresses through resolveLinkAddress, and on link failure or disconnect asks for a refresh
 * or removal.
 */
package com.netease.nimlib.chatroom;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.net.lbs.LbsAddressList;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.protocol.request.RoomTokenRequest;
import com.netease.nimlib.push.protocol.response.RoomTokenResponse;
import com.netease.nimlib.settings.RequestDispatcher;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.request.task.RequestTask;
import com.netease.nimlib.request.task.TaskOptions;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.thread.HandlerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室链接管理器，用于聊天室连接地址的管理，以及聊天室登录token的获取。
 */
public class ChatRoomLinkManager {
    // 存放聊天室对应的 link address 列表的信息
    private final Map<String, LbsAddressList> linkAddresses = new HashMap<>();

    // 用于定义聊天室是否处于正在请求 link address 状态中
    private final Map<String, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Holds the last URL handed out by resolveLinkAddress for each room, so getResolvedAddress can
     * report it later.
     */
    private final Map<String, String> resolvedAddresses = new HashMap<>();

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
     * manager.
     */
    private static ChatRoomLinkManager instance = new ChatRoomLinkManager();

    private ChatRoomLinkManager() {

    }
    private void removePending(String roomId) {
        synchronized (pendingRequests) {
            pendingRequests.remove(roomId);
        }
    }

    /**
     * Returns null until resolveLinkAddress has picked an address for the room.
     */
    public String getResolvedAddress(String roomId) {
        if (resolvedAddresses.containsKey(roomId)) {
            return resolvedAddresses.get(roomId);
        }
        return null;
    }

    /**
     * The list is looked up under the lock but refreshed outside it, so the lock covers only the
     * map access.
     */
    void refreshLinkAddress(String roomId) {
        LbsAddressList addressList = null;
        synchronized (linkAddresses) {
            addressList = linkAddresses.get(roomId);
        }
        if (addressList != null) {
            addressList.refresh();
        }
    }

    /**
     * Dropping the list makes the next resolveLinkAddress return null, so the next open must
     * request a fresh token.
     */
    void removeLinkAddress(String roomId) {
        synchronized (linkAddresses) {
            linkAddresses.remove(roomId);
        }
    }

    public static ChatRoomLinkManager getInstance() {
        return instance;
    }

    /**
     * 请求 room token。
     *
     * @param roomId     聊天室id
     * @param ct         请求结果回调
     * @param useAppAddr 是否使用应用自己分配的服务器地址
     */
    void requestRoomToken(String roomId, final RoomTokenCallback ct, boolean useAppAddr) {
        // The pending entry is keyed by room id, so it replaces any earlier request for the same
        // room.
        final ChatRoomLinkManager.PendingRequest request = new PendingRequest();
        request.roomId = roomId;
        request.callback = ct;

        putPending(roomId, request);

        // The configured timeout in milliseconds is turned into seconds with a floor of 15: 30000
        // gives 30, while 5000 gives 5 and is raised to 15. The log multiplies the value back by
        // 1000.
        int timeoutMs = NimContext.getConfig().getTimeoutMillis() / 1000;
        if (timeoutMs < 15) {
            timeoutMs = 15;
        }
        if (useAppAddr) {
            // Enter data is read now on the calling thread and handed to the handler task, which
            // asks the app for addresses.
            final EnterChatRoomData enterData = ChatRoomStateCache.getInstance().getEnterData(roomId);
            HandlerManager.getInstance().getSharedHandler().post(() -> {
                sendTokenRequest(enterData, request);
            });
        } else {
            // On the server path the response arrives in onResponse and goes through the same
            // handling as the app path.
            RequestTask fTask = new RequestTask(new RoomTokenRequest(roomId),
                    new TaskOptions(0, timeoutMs)) {
                @Override
                public void onResponse(ImPacket headerPack) {
                    handleTokenResponse((RoomTokenResponse) headerPack, request);
                }
            };
            RequestDispatcher.getInstance().dispatch(fTask);
        }
        NimLog.logChatRoom(StringResolver.resolve("") + timeoutMs * 1000 + StringResolver.resolve("") + roomId + StringResolver.resolve("") + useAppAddr);
    }

    private void sendTokenRequest(EnterChatRoomData data, PendingRequest request) {
        // On the app path the response packet is built locally instead of being received.
        RoomTokenResponse requestPacket = buildTokenRequest(data);
        handleTokenResponse(requestPacket, request);
    }

    private void handleTokenResponse(RoomTokenResponse basePack, PendingRequest request) {
        // 服务器返回的连接地址
        if (basePack.isSuccess()) {
            storeLinkAddresses(request.roomId, basePack.getAddresses());
        }

        // 返回给上层
        request.callback.onGetRoomToken(basePack.getResCode());
        // The callback runs before the pending entry is removed, and clearing it drops the
        // reference the request held.
        request.callback = null;

        // 删除待处理的请求
        removePending(request.roomId);
    }

    /**
     * 获取聊天室链接地址。
     */
    LinkAddress resolveLinkAddress(String linkId) {
        LbsAddressList addressList = null;
        synchronized (linkAddresses) {
            addressList = linkAddresses.get(linkId);
        }

        if (addressList != null) {
            // LbsAddressList decides which entry getAddress returns. The chosen URL is also
            // recorded for getResolvedAddress.
            String url = addressList.getAddress();
            resolvedAddresses.put(linkId, url);
            return new LinkAddress(url);
        }
        // null means no list is stored for this id, and callers then request a token.
        return null;
    }

    private void putPending(String roomId, PendingRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.put(roomId, request);
        }
    }

    /**
     * 保存聊天室链接地址列表
     */
    private void storeLinkAddresses(String linkId, final List<String> addresses) {
        // 地址为空
        if (addresses == null || addresses.size() == 0) {
            // Null or empty input leaves any earlier list untouched.
            return;
        }
        LbsAddressList addressList = new LbsAddressList(
                linkId,
                null,
                null,
                3);
        addressList.setAddresses(addresses.toArray(new String[addresses.size()]));
        synchronized (linkAddresses) {
            // A new list replaces whatever was stored for the room.
            linkAddresses.put(linkId, addressList);
        }
    }

    private RoomTokenResponse buildTokenRequest(EnterChatRoomData enterData) {
        RoomTokenResponse basePack = new RoomTokenResponse();
        PushPacket packer = new PushPacket();
        basePack.setHeader(packer);
        // Stays true unless the app returned at least one address, which includes the case where
        // the callback throws.
        boolean isExceptionTimeout = true;
        try {
            // A null enterData throws here and lands in the catch, which logs the null case
            // separately.
            List<String> addresses = enterData.getIndependentModeCallback().getChatRoomLinkAddresses(enterData.getRoomId(), enterData.getAccount());
            if (addresses != null && !addresses.isEmpty()) {
                basePack.setAddresses(addresses);
                NimLog.logChatRoom(StringResolver.resolve("") + addresses.size());
                isExceptionTimeout = false;
            } else {
                NimLog.logChatRoom(StringResolver.resolve("") + enterData.getRoomId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (enterData == null) {
                NimLog.logChatRoom(StringResolver.resolve(""));
            } else {
                NimLog.logChatRoom(StringResolver.resolve("") + enterData.getRoomId() + StringResolver.resolve("") + e.getMessage() + StringResolver.resolve(""));
            }
        }
        if (isExceptionTimeout) {
            // With no addresses, the header timeout value 1001 is the only result this packet
            // carries back to handleTokenResponse.
            packer.setTimeout((short) 1001);
        }
        return basePack;
    }

    /**
     * 聊天室动态令牌请求回调。
     */
    interface RoomTokenCallback {

        /**
         * 聊天室动态令牌请求完成。
         * @param code 请求结果码
         */
        void onGetRoomToken(int code);
    }

    /**
     * 请求 session 时，用于回调信息
     */
    private class PendingRequest {
        /**
         * The room whose addresses this request will store and whose pending entry it clears.
         */
        String roomId;
        RoomTokenCallback callback;
    }
}
