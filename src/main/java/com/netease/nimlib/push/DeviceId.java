/*
 * Provides a process-wide device identifier that persists across runs in a file under the SDK root
 * directory, with a preference value as backup. getDeviceId caches the ID in a static field; on
 * first use it locks the file through lockFile (which creates it via ensureFile), reads it with
 * readId, falls back to PushPrefs and then to a random UUID, writes the result back with writeId
 * and finally releases the lock and channel. The synchronized method serializes threads, and the
 * exclusive file lock serializes other holders of the file.
 */
package com.netease.nimlib.push;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimPaths;
import com.netease.nimlib.log.core.impl.Logger2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.UUID;

public class DeviceId {
    /**
     * Once non-empty, this cached value is returned without touching the file again.
     */
    private static String deviceId;

    /**
     * 获得唯一标识
     */
    public synchronized static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // If the file cannot be created or locked, the channel stays null: readId returns null
            // and writeId does nothing, so the ID comes from the backup or a new UUID and is kept
            // only in memory.
            FileLock lock = lockFile(getLockFilePath());
            FileChannel channel = null;
            if (lock != null) {
                channel = lock.channel();
            }

            deviceId = readId(channel);
            if (TextUtils.isEmpty(deviceId)) { // 文件中没有，读取备份
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
                deviceId = PushPrefs.getSavedDeviceId();
                if (TextUtils.isEmpty(deviceId)) { // 备份也没有，则生成一个新的
                    Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
                    deviceId = UUID.randomUUID().toString();
                }
                // Also runs when the value came from the backup, restoring the file. After an
                // empty read, the channel position is the start of the file.
                writeId(deviceId, channel); // 写回文件
            } // else 载入成功了

            // Released only after both read and write, so the check-then-write sequence holds the
            // lock throughout.
            release(lock, channel);
        }

        return deviceId;
    }

    private static String getLockFilePath() {
        // readId uses this same path to find the file's length.
        return NimPaths.rootDir + StringResolver.resolve("") + StringResolver.resolve("");
    }

    /**
     * 确保文件存在
     */
    private static File ensureFile(String filePath) {
        // Returns null when the path has no parent, when creation reports false, or on any
        // exception; an existing file is returned as is.
        File f;
        try {
            f = new File(filePath);
            File parent = f.getParentFile();
            if (parent == null) {
                Logger2.debug(StringResolver.resolve("") + f.getCanonicalPath());
                return null;
            }

            // 确保父目录存在
            if (!parent.exists()) {
                // A single mkdir suffices when the grandparent exists; otherwise mkdirs creates
                // the whole chain.
                if (parent.getParentFile().exists()) {
                    parent.mkdir();
                } else {
                    parent.mkdirs();
                }
            }

            if (!f.exists()) {
                if (!f.createNewFile()) {
                    Logger2.debug(StringResolver.resolve("") + filePath);
                    return null;
                }
            }
        } catch (Throwable e) {
            Logger2.debug(StringResolver.resolve("") + filePath + StringResolver.resolve("") + e);
            return null;
        }

        return f;
    }

    private static String readId(FileChannel channel) {
        if (channel == null) {
            Logger2.debug(StringResolver.resolve(""));
            return null;
        }

        String deviceId = null;
        try {
            File target = new File(getLockFilePath());
            // The length comes from the file on disk, cast to int; a zero-length file yields null,
            // which getDeviceId treats as missing.
            int len = (int) target.length();
            if (len > 0) {
                ByteBuffer dest = ByteBuffer.allocate(len);
                channel.read(dest);
                // Decoded with the platform default charset, matching getBytes in writeId.
                deviceId = new String(dest.array());
            }
        } catch (Throwable e) {
            Logger2.debug(StringResolver.resolve("") + e);
        }

        return deviceId;
    }

    private static void writeId(String deviceId, FileChannel channel) {
        if (channel == null || TextUtils.isEmpty(deviceId)) {
            return;
        }

        try {
            // For example, a 36-character UUID becomes 36 bytes in the default charset.
            ByteBuffer buf = ByteBuffer.wrap(deviceId.getBytes());
            channel.write(buf);
        } catch (Throwable e) {
            Logger2.debug(StringResolver.resolve("") + e);
        }
    }

    private static FileLock lockFile(String filePath) {
        FileLock fileLock = null;
        try {
            if (ensureFile(filePath) == null) {
                return null;
            }
            FileChannel channel = new RandomAccessFile(filePath, StringResolver.resolve("")).getChannel();
            // lock() blocks until any other holder releases the file.
            fileLock = channel.lock();
        } catch (Throwable e) {
            Logger2.debug(StringResolver.resolve("") + e);
        }

        return fileLock;
    }

    private static void release(FileLock lock, FileChannel channel) {
        // The lock is released before the channel closes, and each step catches its own failure,
        // so close still runs if release fails.
        if (lock != null) {
            try {
                lock.release();
            } catch (Throwable e) {
                Logger2.debug(StringResolver.resolve("") + e);
            }
        }

        if (channel != null) {
            try {
                channel.close();
            } catch (Throwable e) {
                Logger2.debug(StringResolver.resolve("") + e);
            }
        }
    }
}
