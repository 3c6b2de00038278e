package com.huawei.updatesdk.http.transport;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.core.http.common.log.impl.Logger;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shared pool of reusable read buffers for network I/O.
 */
public final class BufferPool {
    private static final BufferPool INSTANCE = new BufferPool();
    private static final int STANDARD_BUFFER_SIZE = 64 * 1024; // 64KB
    private static final int POOL_SIZE = 32; // 32 × 64KB = 2MB total pool

    private final Queue<byte[]> pool = new ArrayDeque<>(0);

    private BufferPool() {
        // Private constructor for singleton
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    /**
     * Acquire a buffer from the pool.
     * If no buffer available, allocate a new one.
     *
     * @return byte[] buffer of STANDARD_BUFFER_SIZE
     */
    public byte[] acquire() {
        byte[] buffer;
        synchronized (pool) {
            buffer = pool.poll();
        }
        if (buffer == null) {
            buffer = new byte[STANDARD_BUFFER_SIZE];
        }
        return buffer;
    }

    /**
     * Release a buffer back to the pool for reuse.
     *
     * @param buffer the buffer to release
     */
    public void release(byte[] buffer) {
        if (buffer.length != STANDARD_BUFFER_SIZE) {
            return; // Don't pool buffers of non-standard size
        }

        synchronized (pool) {
            if (pool.size() < POOL_SIZE) {
                boolean success = pool.offer(buffer);
                if (!success) {
                    Logger.error(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
            // Silently discard if pool is full - GC will handle it
        }
    }
}
