package com.netease.yunxin.nos.url;

/** First chunk size in bytes; the uploader doubles it up to 1 MB while chunks succeed. */
public final class ChunkSize {
    private static int chunkSize = 32 * 1024;

    public static int getChunkSize() {
        return chunkSize;
    }

    public static void setChunkSize(int size) {
        chunkSize = size;
    }
}
