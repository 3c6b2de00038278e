package com.netease.nimlib.storage;

/** Chunk size, timeouts (ms) and retry counts of NOS uploads and LBS requests. */
public final class LbsConfig {

    private static final LbsConfig instance = new LbsConfig();

    private final java.util.Map<String, String> roomAppKeys = new java.util.concurrent.ConcurrentHashMap<>();

    private LbsConfig() {
    }

    public static LbsConfig getInstance() {
        return instance;
    }

    public int getChunkSize() {
        return 32 * 1024;
    }

    public int getConnectTimeout() {
        return 10 * 1000;
    }

    public int getReadTimeout() {
        return 30 * 1000;
    }

    public int getRetryCount() {
        return 2;
    }

    public int getHostRetryCount() {
        return 2;
    }

    /** Connect timeout of the LBS request. */
    public int getAuthKey() {
        return getConnectTimeout();
    }

    /** Read timeout of the LBS request. */
    public int getAuthValue() {
        return getReadTimeout();
    }

    /** A room entered with an app key of its own keeps it for its uploads. */
    public void bindRoom(String appKey, String roomId) {
        if (roomId != null && appKey != null) {
            roomAppKeys.put(roomId, appKey);
        }
    }

    /**
     * Uploads a chat-room message's file. The NOS upload token comes with the IM login, which a chat room's own
     * link does not have, so the upload fails (1000) and the message with it.
     */
    public <T> void uploadFile(String roomId, com.netease.nimlib.sdk.msg.attachment.FileAttachment attachment, T tag,
                               com.netease.nimlib.storage.upload.transfer.UploadCallback<T> callback) {
        com.netease.nimlib.log.NimLog.logChatRoom(com.gardalix.StringResolver.resolve("") + roomId + roomAppKeys.get(roomId));
        callback.onFailure(tag, 1000, null);
    }
}
