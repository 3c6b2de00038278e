/*
 * Checks inbound bytes against the packet the client expects next, for debugging. recordInbound
 * feeds raw chunks into a ChunkQueue. setExpected keeps up to 20 leading bytes of each expected
 * packet, with the 4-byte prefix written over their start, and moves the prior packet's bytes to
 * previousBuffer. verify finds that prior packet in the recorded bytes and checks that what
 * follows starts with the current one. Each public instance method returns at once while enabled
 * is false, and the one shared instance comes from getInstance.
 */
package com.netease.nimlib.push.net.buffer;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.util.HexUtils;

import java.nio.ByteBuffer;

public final class NetProbe {

    private static boolean enabled;

    /**
     * Detail logging in ChunkQueue needs both this flag and enabled to be true.
     */
    private static boolean debug = false;

    private ChunkQueue chunks = new ChunkQueue();

    /**
     * These 20-byte sizes set how many leading bytes of an expected packet are kept and compared.
     */
    private byte[] currentBuffer = new byte[20];
    private byte[] outBuffer = new byte[20];

    private byte[] previousBuffer = new byte[20];

    private byte[] prefix;

    private int expectedLength;
    private int previousLength;

    static boolean isEnabled() {
        return enabled && debug;
    }

    public void recordInbound(int length, ByteBuffer buffer) {
        if (!enabled) {
            return;
        }
        // At most 1024 bytes of each read are recorded.
        if (length >= 1024) {
            length = 1024;
        }
        chunks.add(new AudioRecorder(buffer.array(), length));
    }

    public void recordOutbound(int length, byte[] buffer) {
        if (!enabled) {
            return;
        }
        if (length >= 20) {
            length = 20;
        }
        byte[] data;
        // A full 20-byte slice reuses outBuffer instead of allocating; the copied bytes are only
        // logged.
        if (length == 20) {
            data = outBuffer;
        } else {
            data = new byte[length];
        }
        System.arraycopy(buffer, 0, data, 0, length);
        NimLog.logTrack(StringResolver.resolve("") + HexUtils.toHex(data));
    }

    public void setPrefix(byte[] prefix) {
        if (!enabled) {
            return;
        }
        // A null prefix or one shorter than 4 bytes is ignored, and any earlier prefix stays.
        if (prefix == null || prefix.length < 4) {
            return;
        }
        this.prefix = new byte[4];
        System.arraycopy(prefix, 0, this.prefix, 0, 4);
    }

    /**
     * The holder class is initialized on first access through getInstance, so the instance is
     * created lazily.
     */
    public static class SingletonHolder {

        public static final NetProbe instance = new NetProbe();
    }

    public static NetProbe getInstance() {
        return SingletonHolder.instance;
    }

    public void setExpected(int length, byte[] buffer) {
        if (!enabled) {
            return;
        }
        int max = currentBuffer.length;
        // The old bytes and length must be saved before currentBuffer is cleared, or verify would
        // search for the new packet instead of the previous one.
        System.arraycopy(currentBuffer, 0, previousBuffer, 0, max);
        previousLength = expectedLength;
        // Zeroing keeps bytes of a longer earlier packet from surviving behind a shorter one.
        for (int i = 0; i < max; i++) {
            currentBuffer[i] = 0;
        }
        expectedLength = length;
        if (length < max) {
            max = length;
        }
        System.arraycopy(buffer, 0, currentBuffer, 0, max);
        // With no stored prefix, a new 4-byte array is kept so that later calls reuse it.
        if (prefix == null || prefix.length < 4) {
            NimLog.logTrack(StringResolver.resolve(""));
            prefix = new byte[4];
        }
        // Four bytes are always written here, even when length is below 4.
        System.arraycopy(prefix, 0, currentBuffer, 0, 4);
        NimLog.logTrack(StringResolver.resolve("") + HexUtils.toHexRange(currentBuffer, 0, max) + StringResolver.resolve("") + length);
    }

    /**
     * 在已记录的数据中定位上一次的期望数据，并将其后的数据与本次期望数据比对
     */
    public void verify() {
        if (!enabled) {
            return;
        }
        // Searching with the previous packet makes out hold the bytes received after it.
        byte[] out = chunks.sliceAfter(previousBuffer, previousLength);
        if (out != null) {
            boolean matched = true;
            int length = expectedLength;
            // Compares min(expectedLength, 20) bytes; for example, expectedLength 50 compares 20
            // and expectedLength 12 compares 12.
            if (length >= currentBuffer.length) {
                length = currentBuffer.length;
            }
            // Fewer received bytes than needed counts as a mismatch.
            if (out.length < length) {
                matched = false;
            } else {
                for (int i = 0; i < length; i++) {
                    if (currentBuffer[i] != out[i]) {
                        matched = false;
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(StringResolver.resolve(""));
            sb.append(matched);
            sb.append(StringResolver.resolve(""));
            sb.append(HexUtils.toHex(out));
            // A mismatch is logged at error level and a match as a trace.
            if (matched) {
                NimLog.logTrack(sb.toString());
            } else {
                NimLog.logError(sb.toString());
            }
        }
        NimLog.logTrack(StringResolver.resolve(""));
    }
}
