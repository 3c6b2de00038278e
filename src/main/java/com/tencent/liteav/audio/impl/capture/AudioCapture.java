/*
 * Captures raw PCM audio from the device microphone on its own background thread and hands filled
 * buffers to one weakly held listener. start stores the format, sets the running flag and starts a
 * thread that runs run(). run opens and starts an AudioRecord through startRecording, reads until
 * each buffer is full and delivers it with a timestamp, then releases the recorder through
 * stopRecording and reports a stop or an error. stop clears the flag and joins the thread.
 * Listener callbacks run on the capture thread.
 */
package com.tencent.liteav.audio.impl.capture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;

public class AudioCapture implements Runnable
{
    private static final String TAG = StringResolver.resolve("") + AudioCapture.class.getSimpleName();
    private static AudioCapture    instance = null;
    /**
     * Held weakly so the capture does not keep the listener alive; once the listener is collected,
     * each callback falls back to a log line.
     */
    private WeakReference<AudioCaptureListener> listenerRef;
    private Thread                  thread;
    private int                     sampleRate;
    private int                     channels;
    private int                     bitsPerSample;
    /**
     * Reused for every read, so the same array reaches the listener each time and its contents are
     * overwritten by the next fill.
     */
    private byte[]                  buffer;
    private boolean                 running;
    private AudioRecord             audioRecord;
    /**
     * 1 selects communication audio mode and the voice-communication source; any other value uses
     * the plain microphone.
     */
    private int                     voiceMode;
    private Context                 context;
    /**
     * Keeps code -6 to at most one report per recording session; stopRecording resets it.
     */
    private boolean                 noDataReported;

    private AudioCapture() {
        sampleRate = 48000;
        channels = 1;
        bitsPerSample = 16;
        voiceMode = 0;
        buffer = null;
        thread = null;
        running = false;
        noDataReported = false;
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static AudioCapture getInstance() {
        if (instance == null)
            synchronized (AudioCapture.class) {
                if (instance == null)
                    instance = new AudioCapture();
            }

        return instance;
    }

    private void notifyError(int error, String errorMsg) {
        AudioCaptureListener listener = null;
        // Reads the reference under the same monitor as setListener, then calls the listener
        // outside it so a slow callback never blocks setListener.
        synchronized (this) {
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
        }
        if (listener != null)
            listener.onAudioRecordError(error, errorMsg);
        else
            TXCLog.e(TAG, StringResolver.resolve(""));
    }

    private void notifyPcm(byte[] buffer, int size, long timestamp) {
        AudioCaptureListener listener = null;
        synchronized (this) {
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
        }
        if (listener != null)
            listener.onAudioRecordPCM(buffer, size, timestamp);
        else
            TXCLog.e(TAG, StringResolver.resolve(""));
    }

    private void notifyStart() {
        AudioCaptureListener listener = null;
        synchronized (this) {
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
        }
        if (listener != null)
            listener.onAudioRecordStart();
        else
            TXCLog.e(TAG, StringResolver.resolve(""));
    }

    private void notifyStop() {
        AudioCaptureListener listener = null;
        synchronized (this) {
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
        }
        if (listener != null)
            listener.onAudioRecordStop();
        else {
            TXCLog.e(TAG, StringResolver.resolve(""));
        }
    }

    /**
     * Runs on the capture thread: maps the stored format to AudioRecord constants, opens the
     * source and starts it; on failure it clears state and reports -1.
     */
    private void startRecording() {
        String msg = String.format(StringResolver.resolve(""), sampleRate, channels, bitsPerSample, voiceMode);
        TXCLog.i(TAG, msg);
        int nChannelCount;
        // Any channel count other than 1 is treated as stereo, and any sample width other than 8
        // as 16-bit.
        if (1 == channels) {
            nChannelCount = AudioFormat.CHANNEL_IN_MONO;
        } else {
            nChannelCount = AudioFormat.CHANNEL_IN_STEREO;
        }

        int nSampleRate = sampleRate;
        int nSampleSize;

        if (bitsPerSample == 8)
            nSampleSize = AudioFormat.ENCODING_PCM_8BIT;
        else
            nSampleSize = AudioFormat.ENCODING_PCM_16BIT;

        int recordBufSize = AudioRecord.getMinBufferSize(nSampleRate, nChannelCount, nSampleSize);

        if (voiceMode == 1)
        {
            try {
                TXCLog.i(TAG, StringResolver.resolve(""));
                if (context != null)
                {
                    AudioManager audioManager = (AudioManager) context.getSystemService(StringResolver.resolve(""));
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                // The recorder's internal buffer is twice the platform minimum; an invalid format
                // throws IllegalArgumentException, which is caught and leaves audioRecord null.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, nSampleRate, nChannelCount, nSampleSize, recordBufSize * 2);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                TXCLog.i(TAG, StringResolver.resolve(""));
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, nSampleRate, nChannelCount, nSampleSize, recordBufSize * 2);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }

        // Covers both a constructor failure and a recorder that did not initialize; either way run
        // then sees a null recorder, skips the loop and, since no read failed, still ends with
        // notifyStop.
        if (audioRecord == null || (audioRecord.getState() != AudioRecord.STATE_INITIALIZED))
        {
            TXCLog.e(TAG, StringResolver.resolve(""));
            stopRecording();
            notifyError(-1, StringResolver.resolve(""));
            return;
        }
        // Aims at 1024 frames, capped at the minimum buffer size: mono 16-bit gives 1024 * 1 * 16
        // / 8 = 2048 bytes, stereo 16-bit gives 4096.
        int nBufferSize = 1024 * channels * bitsPerSample / 8;
        if (nBufferSize > recordBufSize) {
            nBufferSize = recordBufSize;
        }
        buffer = new byte[nBufferSize];

        msg = String.format(StringResolver.resolve(""), sampleRate, channels, bitsPerSample, recordBufSize, buffer.length, audioRecord.getState());
        TXCLog.i(TAG, msg);

        if (audioRecord != null) {
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                TXCLog.e(TAG, StringResolver.resolve(""));
                notifyError(-1, StringResolver.resolve(""));
            }

        }
    }

    /**
     * Tolerates a null recorder; an exception while stopping, releasing or resetting audio mode is
     * only printed, and the fields are cleared regardless so a later start begins fresh.
     */
    private void stopRecording() {
        if (audioRecord != null) {
            TXCLog.i(TAG, StringResolver.resolve(""));
            try {
                audioRecord.setRecordPositionUpdateListener(null);
                audioRecord.stop();
                audioRecord.release();
                AudioManager audioManager = (AudioManager) context.getSystemService(StringResolver.resolve(""));
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        audioRecord = null;
        buffer = null;
        noDataReported = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public void run()
    {
        if (!running) {
            TXCLog.w(TAG, StringResolver.resolve(""));
            return;
        }

        notifyStart();
        startRecording();

        // nCount counts failed reads since the last full buffer; nReadBytes is the fill offset
        // into buffer.
        int nCount = 0;
        int nReadBytes = 0;

        // The loop ends on stop, interrupt, a missing recorder, or the sixth failed read, when
        // nCount reaches 6.
        while (running && !Thread.interrupted() && audioRecord != null &&(nCount <= 5)) {
            long curTick = System.currentTimeMillis();

            int nRead = audioRecord.read(buffer, nReadBytes, (buffer.length - nReadBytes));
            // Only a completely filled buffer is delivered: with a 2048-byte buffer, a read of
            // 1500 bytes sets the offset to 1500 and the next read asks for the remaining 548.
            if (nRead != buffer.length - nReadBytes) {
                if (nRead <= 0) {
                    TXCLog.e(TAG, StringResolver.resolve("") + String.valueOf(nRead));
                    nCount++;
                    continue;
                }

                // partial read: keep filling the buffer
                nReadBytes += nRead;
                continue;
            }

            // A full buffer clears the failure count and restarts filling from offset 0.
            nCount = 0;
            nReadBytes = 0;

            if (!noDataReported) {
                notifyError(-6, StringResolver.resolve(""));
                noDataReported = true;
            }
            long nTimestamp = TXCTimeUtil.getTimeTick();
            notifyPcm(buffer, buffer.length, nTimestamp);
        }

        stopRecording();

        // Leaving the loop through repeated read failures reports error -1 instead of a stop;
        // every other exit reports stop.
        if (nCount > 5)
            notifyError(-1, StringResolver.resolve(""));
        else {
            notifyStop();
        }
        return;
    }

    public synchronized void setListener(AudioCaptureListener listener) {
        if (listener == null)
            listenerRef = null;
        else
            listenerRef = new WeakReference<AudioCaptureListener>(listener);
    }

    /**
     * Any capture already running is stopped and joined first; the new format is stored before the
     * thread starts, so run reads the new values.
     */
    public void start(Context context, int nSampleRate, int nChannels, int nBitsPerSample, int nVoiceMode)
    {
        stop(true);
        this.context = context;
        sampleRate = nSampleRate;
        channels = nChannels;
        bitsPerSample = nBitsPerSample;
        voiceMode = nVoiceMode;
        running = true;
        thread = new Thread(this, StringResolver.resolve(""));
        thread.start();
    }

    public void stop(boolean isWait)
    {
        running = false;
        long startTick = System.currentTimeMillis();
        // The join is skipped when stop runs on the capture thread itself, which would otherwise
        // wait on itself forever.
        if ((thread != null) && (thread.isAlive()) && (Thread.currentThread().getId() != thread.getId())) {
            try {
                thread.join();
            }
            catch (Exception e) {
                e.printStackTrace();
                String msg = StringResolver.resolve("") + e.getMessage();
                TXCLog.e(TAG, msg);
            }
        }
        startTick = System.currentTimeMillis() - startTick;
        TXCLog.i(TAG, StringResolver.resolve("") + startTick);

        thread = null;
    }
}
