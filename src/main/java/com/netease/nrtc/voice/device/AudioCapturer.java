package com.netease.nrtc.voice.device;

/**
 * An audio device of the engine: a capturer (microphone) or a playout. Each device overrides the
 * calls it takes; the others answer that nothing was done.
 */
public abstract class AudioCapturer {

    /** Receives PCM data the device produced. */
    public interface DataCallback {
        void onAudioData(byte[] data, int size, int sampleRate, int channelCount, long timestampNs);
    }

    /** Device state; the playout's names lead to the capture ones. */
    public interface CaptureListener {
        void onCaptureStart();

        void onCaptureStarted();

        void onCaptureStopped();

        void onCaptureError(String message);

        void onCaptureTimeout(String message);

        default void onStarting() {
            onCaptureStart();
        }

        default void onStarted() {
            onCaptureStarted();
        }

        default void onStopped() {
            onCaptureStopped();
        }

        default void onStartFailed(String message) {
            onCaptureError(message);
        }

        default void onRuntimeError(String message) {
            onCaptureError(message);
        }
    }

    /** Captured data is replaced by silence while muted. */
    protected volatile boolean muted;

    public void setMuted(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean startCapture(int audioSource, int sampleRate, int channelCount) {
        return false;
    }

    public boolean start(int sampleRate, int channelCount, int bitsPerSample) {
        return false;
    }

    /** Pull-mode read; a negative result means the device does not deliver data this way. */
    public int readData(byte[] outBuffer, int sampleRate, int channelCount, int type, int bitsPerSample, boolean holdTheFrame) {
        return -1;
    }

    public int write(byte[] audioData, int sizeInSamples, int sampleRate, int channelCount, int bytesPerSample, boolean waitForBuffer) {
        return -1;
    }

    public abstract void stop();
}
