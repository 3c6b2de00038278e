/*
 * Buffers encoded video and audio frames and passes them to a native muxer with timestamps rebased
 * to a common zero. Frames that arrive before start(), or before the first video frame after it,
 * wait in two queues. Audio is always queued and only leaves the queue when a later video frame
 * arrives or stop() flushes. When the first video frame comes, the base timestamp is set to the
 * earliest head of either queue. Each video write first drains the audio that precedes it, so
 * output stays interleaved in time order. Callers set the video format and output path before
 * start(); stop() finalizes the output and clears every format and queue.
 */
package com.tencent.liteav.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.muxer.jni.TXSWMuxerJNI;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * All public entry points are synchronized on the instance, so the queues, timestamps and native
 * handle change under one lock.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SoftwareMuxer implements Muxer 
{
    /**
     * Non-null only between a successful start() and stop(); writeVideoBuffer treats null as "not
     * started yet" and queues frames instead.
     */
    private TXSWMuxerJNI       muxerJni;

    public static float        halfSpeed = 0.5f;
    public static float        mildSlowSpeed = 0.8f;
    public static float        fastSpeed = 1.25f;
    public static float        doubleSpeed = 2.0f;

    /**
     * Selects one of the speed factors below in both frame writers; it starts at 2, which leaves
     * timestamps unscaled, and nothing in this class changes it.
     */
    private int speedMode = 2;
    private String             outputPath = null;
    private MediaFormat        videoFormat = null;
    private MediaFormat        audioFormat = null;
    private int                audioTrackIndex = 0;
    private int                videoTrackIndex = 0;
    /**
     * Set by start() and, together with keyFrameWritten, decides in stop() whether muxerJni.b() is
     * called.
     */
    private boolean            started = false;
    private boolean            keyFrameWritten = false;

    /**
     * Both queues hold private copies made by enqueueFrame; the video queue is capped at 200
     * entries, while the audio queue has no cap.
     */
    private ConcurrentLinkedQueue<FrameEntry> videoQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<FrameEntry> audioQueue = new ConcurrentLinkedQueue<>();
    private static class FrameEntry {
        ByteBuffer buffer;
        MediaCodec.BufferInfo info;

        public FrameEntry(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            this.buffer = buffer;
            this.info = info;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public MediaCodec.BufferInfo getInfo() {
            return info;
        }
    }

    /**
     * Source timestamp that maps to zero in the output; -1 means it has not been chosen yet, and
     * while it stays negative the audio writer drops frames.
     */
    private long baseTimestampUs = -1;
    /**
     * Last accepted rebased timestamps per track, used to detect time going backwards; start() and
     * stop() reset them to -1.
     */
    private long lastVideoTimestampUs = -1;
    private long lastAudioTimestampUs = -1;

    public SoftwareMuxer() {
    }

    /**
     * Rewinds the header buffer to position 0 because start() passes it on using its capacity, and
     * an earlier read could have moved its position.
     */
    private ByteBuffer audioHeaderBuffer() {
        ByteBuffer buffer = audioFormat.getByteBuffer(StringResolver.resolve(""));
        if (buffer != null) {
            buffer.position(0);
        }
        return buffer;
    }
    private ByteBuffer videoFirstHeaderBuffer() {
        return videoFormat.getByteBuffer(StringResolver.resolve(""));
    }
    private ByteBuffer videoSecondHeaderBuffer() {
        return videoFormat.getByteBuffer(StringResolver.resolve(""));
    }

    /**
     * Returns the smaller head timestamp of the two queues, or 0 when both are empty. With video
     * at 5,000,000 and audio at 4,980,000 the result is 4,980,000. If only audio is queued, result
     * stays 0 and the min with the audio value keeps 0.
     */
    private long minPendingTimestamp() {
        long result = 0;

        if (videoQueue.size() > 0) {
            result = videoQueue.peek().getInfo().presentationTimeUs;
        }
        if (audioQueue.size() > 0 && audioQueue.peek() != null && audioQueue.peek().getInfo() != null) {
            long ts = audioQueue.peek().getInfo().presentationTimeUs;
            result = (result > ts) ? ts : result;
        }
        return result;
    }

    /**
     * Called from stop() to write whatever is still queued: all video first, then all audio, with
     * no interleaving between the two.
     */
    private void flushPending() {
        while (videoQueue.size() > 0) {
            FrameEntry entry = videoQueue.poll();
            writeVideoFrame(entry.getBuffer(), entry.getInfo());
        }
        while (audioQueue.size() > 0) {
            FrameEntry entry = audioQueue.poll();
            writeAudioFrame(entry.getBuffer(), entry.getInfo());
        }
    }

    /**
     * For each queued video frame, writes the audio timed before it, then the frame itself, so the
     * pending backlog goes out in time order.
     */
    private void drainVideoQueue() {
        while (videoQueue.size() > 0) {
            FrameEntry entry = videoQueue.poll();
            drainAudioBefore(entry.getInfo().presentationTimeUs);
            writeVideoFrame(entry.getBuffer(), entry.getInfo());
        }
    }

    /**
     * A new video format throws away queued video frames, since they were encoded for the old
     * format.
     */
    @Override
    public synchronized void setVideoFormat(MediaFormat format) {
        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + format);
        videoFormat = format;
        videoQueue.clear();
    }

    @Override
    public synchronized void setAudioFormat(MediaFormat format) {
        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + format);
        audioFormat = format;
        audioQueue.clear();
    }

    /**
     * Only the video format is required; audio is optional throughout start().
     */
    @Override
    public synchronized boolean isReady() {
        return videoFormat != null;
    }

    /**
     * Rebases the timestamp, keeps it from running backwards, applies the speed factor, and writes
     * the frame as track 0. For example, with base 2,000,000 and a frame at 2,023,000, timeUs is
     * 23,000.
     */
    private void writeAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        /*
        *  调整时间戳
        * */
        long timeUs = bufferInfo.presentationTimeUs - baseTimestampUs;

        // Audio timed before the base, or arriving before any base exists, is dropped, not
        // clamped.
        if (baseTimestampUs < 0 || timeUs < 0) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + baseTimestampUs + StringResolver.resolve("") + bufferInfo.presentationTimeUs);
            return;
        }

        // A timestamp earlier than the last one becomes last + 1; lastAudioTimestampUs is not
        // advanced in that case, so repeated late frames all get the same value.
        if (timeUs < lastAudioTimestampUs) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + timeUs + StringResolver.resolve("") + lastAudioTimestampUs + StringResolver.resolve(""));
            timeUs = lastAudioTimestampUs + 1;
        } else {
            lastAudioTimestampUs = timeUs;
        }

        // 2：正常速度
        switch (speedMode) {
            // Case 3 multiplies by 0.8, so 100,000 becomes 80,000; case 0 doubles it to 200,000.
            // Rebasing runs before scaling, so scaled output still starts at zero.
            case 2:
               break;
            case 3:
               timeUs = (long)(timeUs * mildSlowSpeed);
               break;
            case 4:
               timeUs = (long)(timeUs * halfSpeed);
               break;
            case 1:
               timeUs = (long)(timeUs * fastSpeed);
               break;
            case 0:
               timeUs = (long)(timeUs * doubleSpeed);
               break;
            default:
                break;
        }

        // The scaled time is written back into the caller's BufferInfo, so the same object must
        // not be written twice.
        bufferInfo.presentationTimeUs = timeUs;

        try {
            // The position and limit bound the payload to offset through offset + size before the
            // buffer is handed to the native side.
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            muxerJni.a(buffer, 0, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
        } catch (IllegalStateException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        } catch (IllegalArgumentException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Same rebasing and scaling as the audio writer, with a different rule for times earlier than
     * the base: instead of dropping the frame, it is clamped.
     */
    private void writeVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        long timeUs = bufferInfo.presentationTimeUs - this.baseTimestampUs;
        if (timeUs < 0) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + this.baseTimestampUs + StringResolver.resolve("") + bufferInfo.presentationTimeUs);
            // A frame timed before the base gets the last video time, or 0 if none is positive
            // yet, so video frames are never lost.
            timeUs = (lastVideoTimestampUs > 0) ? lastVideoTimestampUs : 0;
        }

        // Unlike audio, an out-of-order video time is only logged and then written as is; the last
        // time is left unchanged.
        if (timeUs < lastVideoTimestampUs) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + timeUs + StringResolver.resolve("") + lastVideoTimestampUs + StringResolver.resolve(""));
        } else {
            lastVideoTimestampUs = timeUs;
        }

        // 2：正常速度
        switch (speedMode) {
            case 2:
                break;
            case 3:
                timeUs = (long)(timeUs * mildSlowSpeed);
                break;
            case 4:
                timeUs = (long)(timeUs * halfSpeed);
                break;
            case 1:
                timeUs = (long)(timeUs * fastSpeed);
                break;
            case 0:
                timeUs = (long)(timeUs * doubleSpeed);
                break;
            default:
                break;
        }

        bufferInfo.presentationTimeUs = timeUs;

        try {
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            // Track 1 marks video; the flags argument is 1 only when flags equal
            // BUFFER_FLAG_KEY_FRAME, otherwise 0.
            muxerJni.a(buffer, 1, bufferInfo.offset, bufferInfo.size, (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ? 1 : 0), bufferInfo.presentationTimeUs);
            // 只有写进视频以后，才会证明是一个合格的串流
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                // keyFrameWritten is set only after the native call returns without an exception,
                // and it gates the muxerJni.b() call in stop().
                keyFrameWritten = true;
            }
        } catch (IllegalStateException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        } catch (IllegalArgumentException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Return codes: -1 for no output path, -2 for no video format, -3 for missing codec headers,
     * and 0 on success or when already started.
     */
    @Override
    public synchronized int start() {
        if (outputPath == null || outputPath.isEmpty()) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -1;
        }
        if (!isReady()) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -2;
        }
        if (muxerJni != null) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return 0;
        }

        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        // The native object is created before the header checks, so a -3 return leaves muxerJni
        // set; a later start() then returns 0 at the check above.
        muxerJni = new TXSWMuxerJNI();

        TXSWMuxerJNI.AVOptions options = new TXSWMuxerJNI.AVOptions();

        // 视频格式
        if (videoFormat != null) {
            options.videoWidth = videoFormat.getInteger(StringResolver.resolve(""));
            options.videoHeight = videoFormat.getInteger(StringResolver.resolve(""));
            // GOP falls back to 3 when the format has no such key.
            options.videoGOP = videoFormat.containsKey(StringResolver.resolve("")) ? videoFormat.getInteger(StringResolver.resolve("")) : 3;
        }

        // 音频格式
        if (audioFormat != null) {
            options.audioChannels = audioFormat.getInteger(StringResolver.resolve(""));
            options.audioSampleRate = audioFormat.getInteger(StringResolver.resolve(""));
        }

        ByteBuffer firstVideoHeader = videoFirstHeaderBuffer();
        ByteBuffer secondVideoHeader = videoSecondHeaderBuffer();
        ByteBuffer audioHeader = null;

        if (audioFormat != null) {
            audioHeader = audioHeaderBuffer();
        }

        // Both video header buffers are required; the audio header is required only when an audio
        // format was given.
        if (firstVideoHeader != null  && secondVideoHeader != null) {
            if (audioFormat  != null && audioHeader == null) {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return -3;
            }
        } else {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -3;
        }

        // Header lengths are taken from capacity(), not remaining(), so each header buffer's
        // capacity is its byte count.
        muxerJni.a(firstVideoHeader, firstVideoHeader.capacity(), secondVideoHeader, secondVideoHeader.capacity());

        if (audioFormat != null) {
            muxerJni.a(audioHeader, audioHeader.capacity());
        }

        muxerJni.a(options);
        muxerJni.a(outputPath);
        muxerJni.a();

        // The base is cleared here so the first video frame written after start() picks a new one
        // from the queues.
        baseTimestampUs = -1;

        started = true;
        keyFrameWritten = false;
        lastVideoTimestampUs = -1;
        lastAudioTimestampUs = -1;

        return 0;
    }

    /**
     * Safe to call when never started; it then returns 0 and does nothing.
     */
    @Override
    public synchronized int stop() {
        if (muxerJni != null) {
            // Queued frames are written before closing. With no base set, audio is dropped and
            // video is clamped to time 0.
            flushPending();

            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + started + StringResolver.resolve("") + keyFrameWritten);
            try {
                // muxerJni.b() runs only if start completed and a key frame was written;
                // muxerJni.c() runs in every case.
                if (started && keyFrameWritten) {
                    muxerJni.b();
                }
                muxerJni.c();
                muxerJni = null;
            } catch (Exception e) {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -1;
            } finally {
                // The reset runs even when an exception makes the method return -1, so formats
                // must be set again before the next start().
                started = false;
                muxerJni = null;
                keyFrameWritten = false;
                videoQueue.clear();
                audioQueue.clear();
                videoFormat = null;
                audioFormat = null;
                lastVideoTimestampUs = -1;
                lastAudioTimestampUs = -1;
            }
            return 0;
        }

        return 0;
    }

    /**
     * Copies the array slice into a new direct buffer at offset 0, then goes through the same path
     * as codec output.
     */
    @Override
    public synchronized void writeVideoFrame(byte[] data, int offset, int size, long timestamp, int flags) {
        int outputSize = size;
        ByteBuffer outputBuffer = ByteBuffer.allocateDirect(outputSize);
        outputBuffer.put(data, offset, size);

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = timestamp;
        bufferInfo.offset = 0;
        bufferInfo.size = size;
        bufferInfo.flags = flags;
        writeVideoBuffer(outputBuffer, bufferInfo);
    }

    /**
     * Three paths: before start the frame is queued, the first frame after start fixes the base,
     * and later frames are written directly after earlier audio.
     */
    public synchronized void writeVideoBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (muxerJni == null) {
            enqueueFrame(true, buffer, bufferInfo);

            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + bufferInfo.presentationTimeUs);
            return;
        }

        if (baseTimestampUs < 0) {
            enqueueFrame(true, buffer, bufferInfo);

            // The video frame just queued counts, so audio queued before it can make the base
            // earlier than the video's own time.
            baseTimestampUs = minPendingTimestamp();

            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + baseTimestampUs);

            // If enqueueFrame dropped the frame because the queue held 200 entries, it is still
            // not written here, since only queued frames are drained.
            drainVideoQueue();
        } else {
            drainAudioBefore(bufferInfo.presentationTimeUs);

            writeVideoFrame(buffer, bufferInfo);
        }
    }

    /**
     * Makes a direct copy of the payload and BufferInfo, so later reuse of the caller's buffer
     * cannot change what is queued. Null inputs are ignored.
     */
    private void enqueueFrame(boolean isVideo, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (buffer == null || bufferInfo == null) {
            return ;
        }

        // The copy has the source's full capacity and is filled from index 0, so the copied
        // BufferInfo offset still points at the payload.
        ByteBuffer bufferCopy = ByteBuffer.allocateDirect(buffer.capacity());

        buffer.rewind();
        // With a size of zero, the whole rewound buffer is copied up to its existing limit.
        if (bufferInfo.size > 0) {
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.size);
        }
        bufferCopy.rewind();
        bufferCopy.put(buffer);
        MediaCodec.BufferInfo bufferInfoCopy = new MediaCodec.BufferInfo();
        bufferInfoCopy.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

        FrameEntry entry = new FrameEntry(bufferCopy, bufferInfoCopy);
        if (isVideo) {
            // Video beyond 200 queued frames is logged and discarded, which bounds memory when
            // start() is late.
            if (videoQueue.size() < 200) {
                videoQueue.add(entry);
            } else {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        } else {
            audioQueue.add(entry);
        }
    }

    /**
     * Creates missing parent directories and replaces any existing file with an empty one. An
     * IOException is only printed, so a bad path shows up later, at start() or in the native
     * calls.
     */
    @Override
    public synchronized void setOutputPath(String path) {
        this.outputPath = path;

        //Delete old file if it exists
        if(!TextUtils.isEmpty(this.outputPath)) {
            File outputFile = new File(this.outputPath);
            File parentFile = outputFile.getParentFile();
            if(parentFile != null && !parentFile.exists()){
                parentFile.mkdirs();
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes queued audio strictly earlier than timestampUs and stops at the first frame that is
     * not earlier. Entries with null info are discarded.
     */
    private void drainAudioBefore(long timestampUs) {
        while (audioQueue.size() > 0) {
            if (audioQueue.peek().getInfo() == null) {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                audioQueue.remove();
                continue;
            }
            // Comparison uses source timestamps, before rebasing, matching the value passed in by
            // the video path.
            if (audioQueue.peek().getInfo().presentationTimeUs < timestampUs) {
                FrameEntry entry = audioQueue.poll();
                writeAudioFrame(entry.getBuffer(), entry.getInfo());
            } else {
                return ;
            }
        }
    }

    /**
     * Audio never goes straight to the muxer; it waits until a video frame or stop() drains it.
     */
    public synchronized void writeAudioBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        enqueueFrame(false, buffer, bufferInfo);
    }

    @Override
    public synchronized void writeAudioFrame(byte[] data, int offset, int size, long timestamp, int flags) {
        // Same copy-then-queue path as the video array variant, with the payload moved to offset
        // 0.
        int outputSize = size;
        ByteBuffer outputBuffer = ByteBuffer.allocateDirect(outputSize);
        outputBuffer.put(data, offset, size);

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = timestamp;
        bufferInfo.offset = 0;
        bufferInfo.size = size;
        bufferInfo.flags = flags;

        writeAudioBuffer(outputBuffer, bufferInfo);
    }
}
