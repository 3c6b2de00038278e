/*
 * Buffers 16-bit PCM pushed in through write() and hands it on to a DataCallback in 10 ms chunks
 * from a dedicated playout thread. start() allocates the buffer, starts the thread and schedules a
 * watchdog; stop() reverses this in the opposite order. write() and the playout thread share the
 * byte buffer and its read window under one lock. Playback stays gated until enough data has been
 * queued, and after that missing data is replaced with silence. The watchdog, run on the UI
 * thread, reports a runtime error when no real data has been played for several checks in a row.
 */
package com.netease.nrtc.voice.device.capture;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nrtc.voice.config.AudioProcessingConfig;
import com.netease.nrtc.voice.device.AudioCapturer;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.ArrayUtils;
import com.netease.yunxin.base.utils.Checker;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link AudioCapturer} implementation that buffers as much data as it can,
 * releases data in a fixed interval and supports back pressure.
 */
public class BufferedPlayout extends AudioCapturer {
    /**
     * Current stream format, set by the first write() and reset to 0 by resetBuffers(); a write in
     * a different format discards buffered data.
     */
    private int sampleRate;
    private int channelCount;

    private final DataCallback dataListener;
    private CaptureListener stateListener;
    private PlayoutThread playoutThread;

    /**
     * Stays false after a reset until write() has queued enough audio, then stays true; the
     * playout thread idles in 10 ms sleeps until then.
     */
    private AtomicBoolean bufferReady = new AtomicBoolean(false);

    private long writeCount = 0;
    private long waitCount = 0;
    private long dropCount = 0;
    private long bufferedMs = 0;
    private long readCount = 0;
    private long underflowCount = 0;

    /**
     * Readable bytes are audioBuffer[readPos, readPos + availableBytes); these three fields are
     * only touched while holding lock, and a null buffer means stopped.
     */
    private byte[] audioBuffer = null;
    private int readPos = 0;
    private int availableBytes = 0;
    private final Object lock = new Object();

    /**
     * Output chunk reused on every tick; it is only reallocated when a larger chunk is needed.
     */
    private byte[] outBuffer = null;

    private TickCounter tickCounter = new TickCounter();
    // reports an error once no buffered data has been played for more than 6 seconds
    private final Runnable stallWatchdog = new Runnable() {
        private int idleCount = 0;
        @Override
        public void run() {
            if (tickCounter.consume() == 0) {
                idleCount++;
                // The first check runs 4000 ms after start and then every 2000 ms, so the error
                // fires on the fourth idle check in a row (4 * 2000 = 8000 > 6000); after that the
                // watchdog does not reschedule itself.
                if (idleCount * 2000 > 6000) {
                    Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
                    if (stateListener != null) {
                        stateListener.onRuntimeError(StringResolver.resolve(""));
                    }
                    return;
                }
            } else {
                idleCount = 0;
            }
            ThreadUtils.runOnUiThreadDelay(this, 2000L);
        }
    };

    public BufferedPlayout(DataCallback dataListener, CaptureListener stateListener) {
        this.dataListener = dataListener;
        this.stateListener = stateListener;
    }

    private void logWriteStats() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + writeCount + StringResolver.resolve("") + waitCount + StringResolver.resolve("") + dropCount + StringResolver.resolve("") + bufferedMs);
    }

    private void logPlayStats() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + readCount + StringResolver.resolve("") + underflowCount);
    }

    @Override
    public boolean start(int sampleRate, int channelCount, int bitsPerSample) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

        // A leftover thread is only asked to stop here, not joined, before a new one replaces it.
        if (playoutThread != null) {
            playoutThread.requestStop();
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        if (stateListener != null) {
            stateListener.onStarting();
        }

        if (resetBuffers() < 0) {
            if (stateListener != null) {
                stateListener.onStartFailed(StringResolver.resolve(""));
            }
            return false;
        }

        playoutThread = new PlayoutThread(StringResolver.resolve(""));
        playoutThread.start();

        if (stateListener != null) {
            stateListener.onStarted();
        }

        // Delayed start gives the writer time to fill the buffer before stalls are counted.
        ThreadUtils.runOnUiThreadDelay(stallWatchdog, 4000L);

        return true;
    }

    @Override
    public void stop() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

        // The watchdog is removed first so that it cannot report a stall while playback is being
        // torn down.
        ThreadUtils.getUiThreadHandler().removeCallbacks(stallWatchdog);

        if (playoutThread != null) {
            playoutThread.requestStop();
            // Waits at most 500 ms; a thread still running after that is only logged.
            if (!ThreadUtils.joinUninterruptibly(playoutThread, 500)) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            playoutThread = null;
        }

        // Nulling the buffer makes any later write() return without storing and makes a
        // still-running playout loop emit silence.
        synchronized (lock) {
            audioBuffer = null;
            readPos = 0;
            availableBytes = 0;
        }

        logWriteStats();
        logPlayStats();

        if (stateListener != null) {
            stateListener.onStopped();
        }
    }

    @Override
    public int write(byte[] audioData, int sizeInSamples, int sampleRate, int channelCount, int bytesPerSample, boolean waitForBuffer) {
        // Only 2-byte samples are accepted, so each sample in sizeInSamples is taken to be 2 bytes
        // below.
        Checker.checkArgument(ArrayUtils.contains(AudioProcessingConfig.SUPPORTED_SAMPLE_RATES, sampleRate), StringResolver.resolve("") + sampleRate);
        Checker.checkArgument(ArrayUtils.contains(AudioProcessingConfig.SUPPORTED_CHANNEL_COUNTS, channelCount), StringResolver.resolve("") + channelCount);
        Checker.checkArgument(bytesPerSample == 2, StringResolver.resolve(""));

        // result 0 if success
        int result = 0;

        // Loops at most twice in practice: one failed attempt may wait once for space, then the
        // next pass either stores the whole chunk or drops it.
        while (sizeInSamples > 0) {
            synchronized (lock) {
                if (audioBuffer == null) {
                    break;
                }

                // A format change throws away everything buffered, because old bytes would be
                // played with the wrong rate or channel count.
                if (this.sampleRate != sampleRate || this.channelCount != channelCount) {
                    this.sampleRate = sampleRate;
                    this.channelCount = channelCount;
                    readPos = 0;
                    availableBytes = 0;
                }

                int tailCapacity = audioBuffer.length - availableBytes - readPos;
                int bytesToWrite = sizeInSamples * 2;
                // Duration in ms of this chunk, e.g. 960 samples at 48000 Hz stereo gives 1000 *
                // 960 / 96000 = 10 ms.
                int bufferSize = (1000 * sizeInSamples) / (sampleRate * channelCount);
                boolean hasTailSpace = tailCapacity >= bytesToWrite;

                // compact buffer if too short tail space
                if (!hasTailSpace) {
                    // Moves the unread bytes to the front so that the whole free space becomes
                    // tail space.
                    System.arraycopy(audioBuffer, readPos, audioBuffer, 0, availableBytes);
                    readPos = 0;
                    tailCapacity = audioBuffer.length - availableBytes - readPos;
                    hasTailSpace = tailCapacity >= bytesToWrite;
                }

                if (hasTailSpace) {
                    System.arraycopy(audioData, 0, audioBuffer, readPos + availableBytes, bytesToWrite);
                    availableBytes += bytesToWrite;

                    writeCount++;
                    bufferedMs += bufferSize;
                    // Becomes true after at least three writes totalling more than 60 ms, e.g. the
                    // seventh 10 ms write; compareAndSet never turns it back to false.
                    bufferReady.compareAndSet(false, writeCount > 2 && bufferedMs > 60);

                    sizeInSamples = 0;
                } else if (waitForBuffer) {
                    int missingBytes = bytesToWrite - tailCapacity;
                    // Estimates how long playout needs to free the missing bytes, e.g. 1920
                    // missing bytes at 48000 Hz stereo gives 1000 * 1920 / 192000 = 10 ms, then
                    // 110 ms after the extra 100.
                    int waitMs = (1000 * missingBytes / (sampleRate * channelCount * 2));
                    try {
                        // make sure it is not 0 to prevent wait error
                        waitMs += 100;
                        waitCount++;
                        // in case one thread is waiting multiple times
                        waitForBuffer = false;
                        lock.wait(waitMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    dropCount++;
                    break;
                }
            }
        }

        // Returns -100 whenever the chunk was not stored: dropped, interrupted while waiting, or
        // the buffer was null because the capturer is stopped.
        return sizeInSamples > 0 ? -100 : result;
    }

    private class PlayoutThread extends Thread {
        private volatile boolean running = true;
        /**
         * Milliseconds still owed to the 10 ms tick period; it goes negative when a tick overran,
         * so the next sleep is shortened by the overrun.
         */
        private volatile int sleepDebt = 0;
        private long lastTickMs = 0;

        PlayoutThread(String name) {
            super(name);
        }

        void requestStop() {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            running = false;
            // The interrupt wakes the thread from sleep so that it exits promptly instead of
            // finishing the sleep.
            interrupt();
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + ThreadUtils.getThreadInfo());

            while (running) {
                if (bufferReady.get()) {
                    if (lastTickMs != 0) {
                        // Time left of the 10 ms period, e.g. if the last tick took 13 ms then ms
                        // is -3, and if the next took 2 ms the sleep is 8 - 3 = 5 ms.
                        int ms = 10 - (int) (SystemClock.elapsedRealtime() - lastTickMs);
                        sleepDebt += ms;
                        if (sleepDebt > 0) {
                            try {
                                Thread.sleep(sleepDebt);
                                sleepDebt = 0;
                            } catch (InterruptedException e) {
                                Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
                                break;
                            }
                        }
                    }
                    lastTickMs = SystemClock.elapsedRealtime();
                    int realSize;
                    int rate;
                    int channel;
                    synchronized (lock) {
                        // One 10 ms chunk in bytes, e.g. 48000 Hz stereo gives 2 * 2 * 480 = 1920.
                        realSize = channelCount * 2 * (sampleRate / 100);
                        if (outBuffer == null || outBuffer.length < realSize) {
                            outBuffer = new byte[realSize];
                        }
                        // On underflow a full chunk of silence is sent, so the callback keeps its
                        // 10 ms cadence; only real data feeds the watchdog counter.
                        if (audioBuffer == null || availableBytes < realSize) {
                            Arrays.fill(outBuffer, (byte)0);
                            underflowCount++;
                        } else {
                            System.arraycopy(audioBuffer, readPos, outBuffer, 0, realSize);
                            readPos += realSize;
                            availableBytes -= realSize;

                            tickCounter.increment();
                        }
                        // Format is copied under the lock so that the callback, made outside the
                        // lock, sees the values that match this chunk.
                        rate = sampleRate;
                        channel = channelCount;
                    }
                    // realSize is 0 while no format has been written yet, and then no callback is
                    // made.
                    if (realSize > 0 && dataListener != null) {
                        dataListener.onAudioData(outBuffer, realSize, rate, channel, 0);
                    }
                } else try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }


    private int resetBuffers() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

        writeCount = 0;
        dropCount = 0;
        bufferedMs = 0;
        waitCount = 0;
        underflowCount = 0;
        readCount = 0;

        bufferReady.set(false);

        synchronized (lock) {
            // 57600 bytes; at 48000 Hz with 2 channels of 2-byte samples that holds 300 ms.
            audioBuffer = new byte[192000 * 6 / 20];
            readPos = 0;
            availableBytes = 0;
            sampleRate = 0;
            channelCount = 0;
        }

        return 0;
    }

    /**
     * Counts chunks of real data played since the watchdog's last check; consume() reads and
     * clears it in one call.
     */
    private static class TickCounter {
        private int count = 0;

        void increment() {
            count++;
        }

        int consume() {
            int tmp = count;
            count = 0;
            return tmp;
        }
    }
}
