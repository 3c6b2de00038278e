package com.netease.nimlib.push.net.buffer;

/** A recorded chunk of link bytes (a copy of the first length bytes read). */
final class AudioRecorder {
    private final byte[] data;

    AudioRecorder(byte[] source, int length) {
        int n = Math.max(0, Math.min(length, source.length));
        data = new byte[n];
        System.arraycopy(source, 0, data, 0, n);
    }

    byte[] data() {
        return data;
    }

    int length() {
        return data.length;
    }
}
