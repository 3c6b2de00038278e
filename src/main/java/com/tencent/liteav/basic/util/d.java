package com.tencent.liteav.basic.util;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Media helpers of the SDK (vendor ProGuard name kept): file copy and the AAC track format.
 */
public class d {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    /** Copies the file at from to the path to; false when it fails. */
    public static boolean a(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** AAC track format with its AudioSpecificConfig (csd-0) for the given rate, channels and profile. */
    public static MediaFormat a(int sampleRate, int channels, int profile) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile == 0 ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : profile);
        int index = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                index = i;
                break;
            }
        }
        int objectType = profile == 0 ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : profile;
        byte[] csd = new byte[2];
        csd[0] = (byte) ((objectType << 3) | (index >> 1));
        csd[1] = (byte) (((index & 1) << 7) | (channels << 3));
        format.setByteBuffer("csd-0", ByteBuffer.wrap(csd));
        return format;
    }
}
