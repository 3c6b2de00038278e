/*
 * Captures 16-bit PCM from the microphone with Android's AudioRecord and pushes it, one 10 ms
 * chunk at a time, to a DataCallback from a dedicated urgent-audio thread. startCapture runs
 * prepareRecord to check permission, size buffers, build the AudioRecord and set up routing
 * logging and audio effects. It then starts recording, launches RecordThread and schedules
 * IdleChecker on the UI thread. RecordThread bumps the shared ReadCounter for every full read, and
 * IdleChecker drains that counter every two seconds and raises a timeout when reads stall. stop
 * reverses this: it cancels the checker, ends and joins the thread, releases effects and the
 * record, then notifies the listener.
 */
package com.netease.nrtc.voice.device.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRouting;
import android.media.MicrophoneInfo;
import android.os.Process;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nrtc.voice.device.AudioCapturer;
import com.netease.nrtc.voice.device.AudioDeviceUtils;
import com.netease.nrtc.voice.device.AudioSettings;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.SystemPermissionUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class AudioRecordCapturer extends AudioCapturer {

    /**
     * Period of the idle check. With the 6000 ms tolerance below, three consecutive empty checks
     * (6000 ms) are still tolerated and the fourth (8000 ms) reports a timeout.
     */
    private static final int BUFFER_MONITOR_INTERVAL_MS = 2000;
    private static final int BUFFER_IDLE_TOLERANCE_MS = 6000;
    /**
     * Upper bound on how long stop waits for the record thread; on timeout the stuck thread is
     * only logged and its reference is dropped anyway.
     */
    private static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 500L;
    private Context context;
    private final DataCallback dataCallback;
    private final CaptureListener listener;
    private AudioRecord audioRecord;
    private RecordThread recordThread;
    /**
     * Reused for every read, so the DataCallback receives the same array each time and its
     * contents are overwritten by the next read.
     */
    private byte[] buffer;
    /**
     * Zero-filled array of the same length as buffer, copied over buffer while muted.
     */
    private byte[] mutedBuffer;
    private AudioEffects configManager;
    private AudioRouting.OnRoutingChangedListener routingListener;
    /**
     * Written by RecordThread and drained by IdleChecker on the UI thread.
     */
    private ReadCounter readCounter = new ReadCounter();
    private final Runnable idleChecker = new IdleChecker();

    /**
     * Only stores references and creates the effects helper; the AudioRecord itself is not created
     * until startCapture.
     */
    public AudioRecordCapturer(Context context, DataCallback callback, CaptureListener listener) {
        Trace.i(StringResolver.decode(""), StringResolver.decode(""));
        this.context = context;
        dataCallback = callback;
        this.listener = listener;
        configManager = AudioEffects.create();
    }

    @Override
    public int readData(byte[] outBuffer, int sampleRate, int channelCount,
                        int type, int bitsPerSample, boolean holdTheFrame) {
        return -700;
    }

    /**
     * Returns true at once if an AudioRecord already exists, so a second call neither reconfigures
     * nor restarts capture. onCaptureStart fires before preparation and onCaptureStarted only
     * after the record thread is running; each failure path reports to the listener and returns
     * false.
     */
    @Override
    public boolean startCapture(int audioSource, int sampleRate, int channelCount) {
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        if (audioRecord != null) {
            Trace.e(StringResolver.decode(""), StringResolver.decode(""));
            return true;
        }
        // A leftover thread is only asked to stop, not joined, before a new one replaces it.
        if (recordThread != null) {
            recordThread.requestStop();
            Trace.e(StringResolver.decode(""), StringResolver.decode(""));
        }
        if (listener != null) {
            listener.onCaptureStart();
        }
        // prepareRecord returns frames per 10 ms, so both -1 for errors and 0 for a sample rate
        // below 100 count as failure.
        if (prepareRecord(audioSource, sampleRate, channelCount) <= 0) {
            reportFailure(StringResolver.decode(""));
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + e.getMessage());
            reportInitFailure(StringResolver.decode(""));
            return false;
        }
        // startRecording can return without throwing yet leave the record not recording, so the
        // state is checked explicitly.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Trace.e(StringResolver.decode(""), StringResolver.decode(""));
            reportInitFailure(StringResolver.decode(""));
            return false;
        }
        recordThread = new RecordThread(StringResolver.decode(""));
        recordThread.start();
        if (listener != null) {
            listener.onCaptureStarted();
        }
        // The first idle check runs two seconds after start and then reschedules itself.
        ThreadUtils.runOnUiThreadDelay(idleChecker, BUFFER_MONITOR_INTERVAL_MS);
        return true;
    }

    /**
     * Removing the idle checker first keeps a timeout from being reported during teardown. The
     * thread is stopped and joined before release so it is not reading while the AudioRecord is
     * released; if the join times out, teardown continues regardless.
     */
    @Override
    public void stop() {
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        ThreadUtils.getUiThreadHandler().removeCallbacks(idleChecker);
        if (recordThread != null) {
            recordThread.requestStop();
            if (!ThreadUtils.joinUninterruptibly(recordThread, AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS)) {
                Trace.e(StringResolver.decode(""), StringResolver.decode(""));
                AudioDeviceUtils.logEvent(StringResolver.decode(""));
            }
            recordThread = null;
        }
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        if (configManager != null) {
            configManager.release();
        }
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        release();
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        if (listener != null) {
            listener.onCaptureStopped();
        }
    }

    /**
     * Returns the number of frames in 10 ms on success and -1 on any failure, releasing a
     * partially built record. Any existing AudioRecord is released first, so a repeated call does
     * not keep the earlier one.
     */
    private int prepareRecord(int audioSource, int sampleRate, int channels) {
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode("") + audioSource
                + StringResolver.decode("") + sampleRate
                + StringResolver.decode("") + channels + StringResolver.decode(""));
        if (!SystemPermissionUtils.checkAudioPermission(context)) {
            Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode(""));
            return -1;
        }
        if (audioRecord != null) {
            release();
            Trace.w(StringResolver.decode(""), -99998L, StringResolver.decode(""));
        }

        // Buffers hold exactly 10 ms of 16-bit audio; at 48000 Hz stereo that is 480 frames of 4
        // bytes, 1920 bytes.
        final int BYTES_PER_FRAME = channels * 2;
        final int FRAMES_10_MS = sampleRate / 100;
        final int BUFFER_SIZE = FRAMES_10_MS * BYTES_PER_FRAME;
        buffer = new byte[BUFFER_SIZE];
        ByteBuffer testBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        Trace.d(StringResolver.decode(""), -99998L, StringResolver.decode("") + testBuffer.capacity());

        // testBuffer's capacity equals BUFFER_SIZE, so mutedBuffer matches buffer's length for the
        // copy in RecordThread.
        mutedBuffer = new byte[testBuffer.capacity()];
        Arrays.fill(mutedBuffer, (byte) 0);

        int channelConfig = toChannelMask(channels);
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + minBufferSize);
            return -1;
        }
        Trace.d(StringResolver.decode(""), -99998L, StringResolver.decode("") + minBufferSize);

        // The record's internal buffer is twice the platform minimum but never smaller than one 10
        // ms chunk; with a minimum of 3840 bytes and a 1920-byte chunk it becomes 7680.
        int bufferSize = Math.max(minBufferSize * 2, buffer.length);
        Trace.d(StringResolver.decode(""), -99998L, StringResolver.decode("") + minBufferSize);
        try {
            createAudioRecord(audioSource, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            release();
            Trace.e(StringResolver.decode(""), -99998L, e.getMessage());
            return -1;
        }

        // Construction can succeed yet leave the record uninitialized, so the state is checked
        // rather than relying on exceptions alone.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode(""));
            release();
            return -1;
        }

        // Routing changes are logged only on Android N and higher, where AudioRecord supports the
        // listener.
        if (Compatibility.runningOnNougatOrHigher()) {
            routingListener = new RoutingChangedListener(StringResolver.decode(""));
            audioRecord.addOnRoutingChangedListener(routingListener, null);
        }

        // The AEC, NS and AGC flags from AudioSettings are applied before initialize receives this
        // record's audio session id.
        if (configManager != null) {
            configManager.applyAecEnabled(AudioSettings.isAecEnabled());
            configManager.applyNsEnabled(AudioSettings.isNsEnabled());
            configManager.applyAgcEnabled(AudioSettings.isAgcEnabled());
            configManager.initialize(audioRecord.getAudioSessionId());
        }
        logRecordParams();
        logBufferSize();
        // Nonzero for any sample rate of at least 100 Hz; startCapture uses it only as a success
        // signal.
        return FRAMES_10_MS;
    }

    /**
     * Assigns the field directly: Marshmallow and higher use AudioRecord.Builder, older versions
     * the legacy constructor. Either may throw the declared exceptions, which prepareRecord
     * catches and turns into -1.
     */
    @SuppressLint("NewApi")
    private void createAudioRecord(int audioSource, int sampleRate, int channelMask,
                                   int format, int bufferSizeInBytes) throws IllegalArgumentException, UnsupportedOperationException {
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            audioRecord = new AudioRecord.Builder()
                    .setAudioSource(audioSource)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(format)
                            .setSampleRate(sampleRate)
                            .setChannelMask(channelMask)
                            .build())
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .build();
        } else {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelMask, format, bufferSizeInBytes);
        }
    }

    private void logRecordParams() {
        Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode("") + audioRecord.getAudioSessionId()
                + StringResolver.decode("") + audioRecord.getChannelCount()
                + StringResolver.decode("") + audioRecord.getSampleRate());
    }

    /**
     * getBufferSizeInFrames exists from Marshmallow on; an IllegalStateException from it is
     * printed and not propagated.
     */
    @SuppressLint("NewApi")
    private void logBufferSize() {
        try {
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                Trace.i(StringResolver.decode(""), -99998L,
                        StringResolver.decode("") + audioRecord.getBufferSizeInFrames());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the routing listener before releasing the record and nulls both fields, so repeated
     * calls do nothing once the record is gone.
     */
    @SuppressLint("NewApi")
    private void release() {
        if (audioRecord != null) {
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                if (routingListener != null) {
                    audioRecord.removeOnRoutingChangedListener(routingListener);
                    routingListener = null;
                }
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Only a count of exactly 1 selects mono; every other value selects stereo.
     */
    private int toChannelMask(int channels) {
        return channels == 1 ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }

    // Reports an error once no data has been read for longer than the idle tolerance.
    private class IdleChecker implements Runnable {
        /**
         * Counts consecutive checks that found no reads; any read resets it.
         */
        private int idleTicks;

        @Override
        public void run() {
            // takeCount returns the reads since the previous check and resets the counter, so each
            // check sees only its own two-second window.
            int readCount = readCounter.takeCount();
            if (readCount == 0) {
                idleTicks++;
                // With 2000 ms ticks and a 6000 ms tolerance, the fourth consecutive empty check
                // (8000 > 6000) reports the timeout. Returning without rescheduling ends
                // monitoring until startCapture schedules it again.
                if ((idleTicks * BUFFER_MONITOR_INTERVAL_MS) > BUFFER_IDLE_TOLERANCE_MS) {
                    reportStopError(StringResolver.decode(""));
                    return;
                }
            } else {
                idleTicks = 0;
            }
            ThreadUtils.runOnUiThreadDelay(this, BUFFER_MONITOR_INTERVAL_MS);
        }
    }

    /**
     * Used by RecordThread once capture is running; like the two reporters below it logs, records
     * an event and forwards the message to onCaptureError.
     */
    private void reportError(String errorMessage) {
        Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + errorMessage);
        AudioDeviceUtils.logEvent(StringResolver.decode(""));
        if (listener != null) {
            listener.onCaptureError(errorMessage);
        }
    }

    private void reportInitFailure(String errorMessage) {
        Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + errorMessage);
        AudioDeviceUtils.logEvent(StringResolver.decode(""));
        if (listener != null) {
            listener.onCaptureError(errorMessage);
        }
    }

    private void reportFailure(String errorMessage) {
        Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + errorMessage);
        AudioDeviceUtils.logEvent(StringResolver.decode(""));
        if (listener != null) {
            listener.onCaptureError(errorMessage);
        }
    }

    /**
     * Unlike the other reporters it forwards to onCaptureTimeout; only IdleChecker calls it.
     */
    private void reportStopError(String errorMessage) {
        Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + errorMessage);
        AudioDeviceUtils.logEvent(StringResolver.decode(""));
        if (listener != null) {
            listener.onCaptureTimeout(errorMessage);
        }
    }

    /**
     * Counts full-chunk reads between idle checks.
     */
    private static class ReadCounter {
        private int count = 0;

        void increment() {
            count++;
        }

        int takeCount() {
            int readCount = count;
            count = 0;
            return readCount;
        }
    }

    /**
     * Reads 10 ms chunks in a loop until requestStop clears running or the record reports an
     * invalid operation, then stops the AudioRecord it took at start.
     */
    private class RecordThread extends Thread {
        /**
         * Volatile so that a requestStop from another thread is seen by the read loop.
         */
        private volatile boolean running;

        RecordThread(String threadName) {
            super(threadName);
            running = true;
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode("") + ThreadUtils.getThreadInfo());
            // Copied into a local so the loop keeps using the same record even if release later
            // clears the field.
            AudioRecord record = audioRecord;
            if (record == null) {
                Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode(""));
                reportError(StringResolver.decode(""));
                return;
            }
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode(""));
                reportError(StringResolver.decode(""));
                return;
            }
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                final AudioDeviceInfo routedDevice = record.getRoutedDevice();
                if (routedDevice != null) {
                    Trace.i(StringResolver.decode(""), -99998L,
                            StringResolver.decode("") + AudioDeviceUtils.describeDevice(routedDevice));
                }
            }
            if (Compatibility.runningOnPieOrHigher()) {
                try {
                    final List<MicrophoneInfo> microphones = record.getActiveMicrophones();
                    Trace.i(StringResolver.decode(""), StringResolver.decode(""));
                    for (MicrophoneInfo microphone : microphones) {
                        Trace.i(StringResolver.decode(""), "  " + AudioDeviceUtils.describeMicrophone(microphone));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Partial reads and errors other than ERROR_INVALID_OPERATION are dropped, and the
            // loop simply reads again.
            while (running) {
                int bytesRead = record.read(buffer, 0, buffer.length);
                // read blocks, so a stop requested during it is honoured here and the chunk just
                // read is discarded instead of delivered.
                if (!running) {
                    break;
                }
                if (bytesRead == buffer.length) {
                    final long timestampNs = SystemClock.elapsedRealtime();
                    // While muted, the captured data is replaced by silence.
                    if (muted) {
                        System.arraycopy(mutedBuffer, 0, buffer, 0, buffer.length);
                    }
                    if (dataCallback != null) {
                        dataCallback.onAudioData(buffer, bytesRead, record.getSampleRate(), record.getChannelCount(), timestampNs);
                    }
                    // Only full chunks count toward IdleChecker's liveness check.
                    readCounter.increment();
                } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    running = false;
                    reportError(StringResolver.decode(""));
                }
            }

            // Runs on this thread after the loop ends; a failure here, such as after the record
            // has been released, is only logged.
            try {
                record.stop();
            } catch (Exception e) {
                Trace.e(StringResolver.decode(""), -99998L, StringResolver.decode("") + e.getMessage());
            }
        }

        /**
         * Only clears the flag; the caller must join the thread to know the loop has finished.
         */
        void requestStop() {
            Trace.i(StringResolver.decode(""), -99998L, StringResolver.decode(""));
            running = false;
        }
    }

}
