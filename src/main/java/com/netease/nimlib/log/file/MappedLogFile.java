/*
 * Buffers log text in a memory-mapped file and moves the buffered text into a second file through
 * FileUtil2.writeBytes. The first four bytes of the mapping store the current write offset, so
 * content runs from offset 4 up to that offset. open maps maxSize bytes, restores the offset from
 * the header and drains any leftover content at once. append2 encodes and copies each message,
 * rewrites the header, forces the mapping to disk every 100 appends and drains once the offset
 * reaches flushThreshold. A message that does not fit is written straight to the second file after
 * a drain.
 */
package com.netease.nimlib.log.file;

import android.text.TextUtils;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.util.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappedLogFile {

    private final int maxSize;
    private final int flushThreshold;
    private File cacheFile;
    private File dirFile;
    private RandomAccessFile raf;
    /**
     * Non-null together with raf while open; close sets it to null, which is what makes isOpen
     * false afterwards.
     */
    private MappedByteBuffer buffer;

    private int writeCount = 0;

    private void recover() {

        if (!isOpen()) {
            logError(StringResolver.resolve(""));
            return;
        }

        if (dirFile == null) {
            logError(StringResolver.resolve(""));
            return;
        }

        ((Buffer) buffer).position(0);

        int readPos = buffer.getInt();
        // An invalid header is rewritten by syncHeaderPosition from the current position, which
        // getInt has left at 4, so readPos becomes 4 and the early return below follows.
        if (readPos < 4 || readPos >= buffer.limit()) {
            readPos = syncHeaderPosition();
        }

        if (readPos <= 4) {
            logInfo(StringResolver.resolve("") + readPos);
            return;
        }

        // For example, a header of 104 copies the 100 bytes at offsets 4 to 103.
        byte[] readBuffer = new byte[readPos - 4];
        ((Buffer) buffer).position(4);
        buffer.get(readBuffer);

        FileUtil2.writeBytes(readBuffer, dirFile.getAbsolutePath());

        // reset
        ((Buffer) buffer).position(0);
        // With the position at 0, syncHeaderPosition clamps it to 4 and writes 4, marking the
        // region empty. force persists that before writing resumes at offset 4; the old bytes stay
        // in place but lie past the header.
        int pos = syncHeaderPosition();
        buffer.force();
        ((Buffer) buffer).position(pos);

        logInfo(StringResolver.resolve("") + pos);

    }

    private int readHeaderPosition() {
        ((Buffer) buffer).position(0);
        int pos = buffer.getInt();
        // A valid header moves the position there; otherwise the header is reset to 4.
        if (pos >= 4 && pos < buffer.limit()) {
            ((Buffer) buffer).position(pos);
            return pos;
        } else {
            ((Buffer) buffer).position(0);
            return syncHeaderPosition();
        }
    }

    // the first 4 bytes of the mapped file hold the current write position
    private int syncHeaderPosition() {
        // Copies the current position into the header, clamping anything below 4 up to 4 so the
        // header bytes are never overwritten. For example, position 0 writes 4 and leaves the
        // position at 4.
        int i = buffer.position();
        if (i < 4) {
            i = 4;
        }
        ((Buffer) buffer).position(0);
        buffer.putInt(i);
        ((Buffer) buffer).position(i);
        return i;
    }

    private void maybeFlush() {
        // The counter resets only after a force, so it keeps growing while the file is closed.
        writeCount++;
        if (writeCount >= 100 && isOpen()) {
            buffer.force();
            writeCount = 0;
            logInfo(StringResolver.resolve(""));
        }
    }

    private boolean isOpen() {
        return raf != null && buffer != null;
    }

    public boolean open(String file, String dir) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(dir)) {
            return false;
        }
        if (isOpen()) {
            // An earlier mapping is drained and released first, so state from two files never
            // mixes.
            close();
        }

        try {
            dirFile = FileUtil2.toFile(dir);
            if (dirFile == null) {
                logError(StringResolver.resolve("") + dir);
                return false;
            }
            cacheFile = FileUtil2.toFile(file);
            if (cacheFile == null) {
                logError(StringResolver.resolve("") + file);
                return false;
            }

            logInfo(StringResolver.resolve("") + cacheFile.getCanonicalPath());

            raf = new RandomAccessFile(cacheFile, StringResolver.resolve(""));

            // A new, empty file is sized to maxSize; an existing file keeps its length.
            if (raf.length() <= 0) {
                raf.setLength(maxSize);
            }

            buffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, maxSize);

            int position = readHeaderPosition();

            ((Buffer) buffer).position(position);

            // Content left from an earlier session is drained as soon as the file opens.
            recover();

            logInfo(StringResolver.resolve("") + cacheFile.getCanonicalPath()
                    + StringResolver.resolve("") + buffer.position()
                    + StringResolver.resolve("") + cacheFile.length());

        } catch (IOException e) {
            logError(StringResolver.resolve("") + e.getMessage());
        }
        return true;
    }

    public void reload() {
        if (!isOpen()) {
            return;
        }
        logInfo(StringResolver.resolve(""));
        recover();
    }

    public MappedLogFile() {
        this(0, 0);
    }

    public MappedLogFile(int maxSize, int flushThreshold) {
        // Both values fall back to defaults when invalid: with (0, 0) maxSize becomes 131072 and
        // flushThreshold 65536. The second check compares against the maxSize argument, so (100,
        // 200) gives 128 KiB and 64 KiB.
        this.maxSize = maxSize <= 0 || maxSize <= flushThreshold ? 128 * 1024 : maxSize;
        this.flushThreshold = flushThreshold <= 0 || flushThreshold >= maxSize ? 64 * 1024 : flushThreshold;
    }

    private void logError(String msg) {
        Log.e(StringResolver.resolve(""), msg);
    }

    private void logInfo(String msg) {
        Log.i(StringResolver.resolve(""), msg);
    }

    private void writeBackup(byte[] data) {
        if (data == null) {
            return;
        }
        // The buffered content is drained first, so it reaches the second file before the
        // overflowing data.
        recover();
        if (dirFile == null) {
            logError(StringResolver.resolve(""));
            return;
        }
        final boolean success = FileUtil2.writeBytes(data, dirFile.getAbsolutePath());
        logInfo(StringResolver.resolve("") + StringResolver.resolve(success ? "" : ""));
    }

    public void append2(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (!isOpen()) {
            logError(StringResolver.resolve(""));
            return;
        }

        if (cacheFile == null) {
            logError(StringResolver.resolve(""));
            return;
        }

        if (dirFile == null) {
            logError(StringResolver.resolve(""));
            return;
        }

        byte[] bytes;
        try {
            // Any zero byte in the encoded message is replaced by a space (0x20).
            bytes = msg.getBytes(StringResolver.resolve(""));
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == 0) {
                    bytes[i] = ' ';
                }
            }
        } catch (UnsupportedEncodingException e) {
            logError(StringResolver.resolve("") + e.getMessage());
            e.printStackTrace();
            return;
        }

        // A message as long as the remaining space also goes this way. For example, a 72-byte
        // message with 72 bytes remaining is written to the second file.
        if (bytes.length >= buffer.remaining()) {
            // if content not write, must save it.
            logError(StringResolver.resolve("") + bytes.length + StringResolver.resolve("") + buffer.remaining()
                    + StringResolver.resolve("") + buffer.limit() + StringResolver.resolve("") + msg);
            writeBackup(bytes);
            return;
        }
        int position = buffer.position();
        try {
            buffer.put(bytes);
        } catch (Exception e) {
            logError(StringResolver.resolve("") + e.getMessage());
            return;
        }
        // The header is updated after every successful put, so reopening the file finds where the
        // content ends.
        syncHeaderPosition();
        maybeFlush();

        logInfo(StringResolver.resolve("") + position + StringResolver.resolve("") + (buffer.position() - 1)
                + StringResolver.resolve("") + buffer.limit() + StringResolver.resolve("") + bytes.length);

        // past the threshold: move the buffered content to the backup file
        if (buffer.position() >= flushThreshold) {
            logInfo(StringResolver.resolve("") + buffer.position() + StringResolver.resolve("") + buffer.limit());
            recover();
        }

    }

    public void close() {
        if (buffer != null) {
            // reload drains any pending content while the mapping is still open; clear then resets
            // the position and limit, not the bytes.
            reload();
            ((Buffer) buffer).clear();
            buffer = null;
        }
        // raf is closed but not set to null; isOpen still reports closed because buffer is null.
        FileUtil2.closeQuietly(raf);
        logInfo(StringResolver.resolve(""));
    }

}
