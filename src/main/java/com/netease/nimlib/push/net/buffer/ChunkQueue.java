/*
 * Keeps the latest recorded inbound byte chunks in a BoundedQueue built with capacity argument 2,
 * and searches them for a known byte sequence. NetProbe adds each chunk and later calls sliceAfter
 * to get the bytes that follow the previous expected packet. Hex logging of chunks and searches
 * runs only while NetProbe.isEnabled() holds.
 */
package com.netease.nimlib.push.net.buffer;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.util.BoundedQueue;
import com.netease.nimlib.util.HexUtils;

public class ChunkQueue extends BoundedQueue<AudioRecorder> {

    ChunkQueue() {
        super(2);
    }

    @Override
    public void add(AudioRecorder item) {
        super.add(item);
        if (NetProbe.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringResolver.resolve(""));
            sb.append(HexUtils.toHex(item.data()));
            NimLog.logSpan(sb.toString());
        }
    }

    /**
     * 在已记录的数据中查找 match，返回匹配位置之后的数据
     */
    byte[] sliceAfter(byte[] match, int length) {
        if (NetProbe.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringResolver.resolve(""));
            sb.append(HexUtils.toHex(match));
            sb.append(StringResolver.resolve(""));
            sb.append(length);
            NimLog.logSpan(sb.toString());
        }
        // An absent or empty pattern gives null, because the search below reads match[0].
        if (match == null || match.length <= 0) {
            NimLog.logTrack(StringResolver.resolve(""));
            return null;
        }
        int total = 0;
        for (AudioRecorder item : toList()) {
            total += item.data().length;
            if (NetProbe.isEnabled()) {
                NimLog.logTrack(StringResolver.resolve("") + HexUtils.toHex(item.data()));
            }
        }
        // A negative sum means the int total overflowed, so no array is built.
        if (total < 0) {
            NimLog.logTrack(StringResolver.resolve(""));
            return null;
        }
        // Chunks are joined in queue order, so a pattern split across two chunks can still be
        // found.
        byte[] data = new byte[total];
        int index = 0;
        for (AudioRecorder item : toList()) {
            System.arraycopy(item.data(), 0, data, index, item.length());
            index += item.length();
        }
        int searchLength;
        // Only the first min(length, match.length) pattern bytes are sought; for example, a
        // 20-byte pattern with length 8 is searched as 8 bytes.
        if (length < match.length) {
            searchLength = length;
        } else {
            searchLength = match.length;
        }
        int i = 0, found = -1;
        // i advances only when a byte equals match[i] and is not reset on a mismatch, so matched
        // bytes come in order but need not be adjacent; found is the index just past the last one.
        for (int t = 0; t < total; t++) {
            if (data[t] == match[i]) {
                i += 1;
            }
            if (i == searchLength) {
                found = t + 1;
                break;
            }
        }
        if (found == -1) {
            NimLog.logTrack(StringResolver.resolve(""));
            return null;
        }
        // Moves from the end of the match to the end of the whole previous packet: a 20-byte
        // pattern with length 30 matched ending at index 24 gives found 25, then 25 - 20 + 30 =
        // 35, skipping the 10 bytes not held in the pattern.
        found = found - searchLength + length;
        int length2 = total - found;
        // Null when the previous packet reaches or passes the end of the recorded data.
        if (length2 <= 0) {
            NimLog.logTrack(StringResolver.resolve(""));
            return null;
        }
        byte[] out = new byte[length2];
        System.arraycopy(data, found, out, 0, out.length);
        return out;
    }

}
