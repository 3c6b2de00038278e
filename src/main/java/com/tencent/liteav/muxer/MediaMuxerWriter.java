/*
 * Collects encoded video and audio samples and writes them into an MPEG-4 file through Android's
 * MediaMuxer, after moving their timestamps so the file starts near zero. Callers set the output
 * path and formats, then call start, which creates the muxer and adds the tracks. Frames then go
 * through writeVideoFrame or writeAudioFrame into handleVideoBuffer or handleAudioBuffer. Samples
 * that arrive before the muxer exists, or before a time base is fixed, are copied into two bounded
 * queues. The first video frame after start fixes basePts and flushes both queues. stop finalizes
 * the file and clears all session state, including the formats.
 */
package com.tencent.liteav.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 基于Google官方封包库
 * 作用：混合原始音视频流，包装成输出文件
 */
@TargetApi(18)
public class MediaMuxerWriter implements Muxer
{
    /**
     * Shared by every instance and not final; the speedMode branches multiply relative timestamps
     * by these factors.
     */
    public static float halfRate    = 0.5f;
    public static float slowRate    = 0.8f;
    public static float fastRate    = 1.25f;
    public static float doubleRate  = 2.0f;

    private MediaMuxer muxer;
    // 输出路径
    private String                      outputPath = null;

    /**
     * Chooses the timestamp scaling in both write paths: 2 leaves times unchanged, 3 and 4
     * multiply by slowRate and halfRate, 1 and 0 by fastRate and doubleRate.
     */
    private int                         speedMode     = 2;

    // 视频流信息
    private MediaFormat                 videoFormat = null;
    private MediaFormat                 audioFormat = null;
    /**
     * Track indexes returned by MediaMuxer.addTrack in start; they are only meaningful while muxer
     * is non-null.
     */
    private int audioTrack = 0;
    private int videoTrack = 0;
    private boolean                     started         = false;
    /**
     * Set once a sample carrying the key-frame flag is written; stop calls MediaMuxer.stop only
     * when this and started are both true.
     */
    private boolean                     keyFrameWritten = false;

    // 视频流缓存列表，未初始化MediaMuxer之前，其他模块的视频将都被缓存下来
    private ConcurrentLinkedQueue<Sample> videoCache = new ConcurrentLinkedQueue<Sample>();

    // 音频流缓存列表，未初始化MediaMuxer之前，其他模块的音频将都被缓存下来
    private ConcurrentLinkedQueue<Sample> audioCache = new ConcurrentLinkedQueue<Sample>();

    // 时间戳基准点
    private long basePts = -1;

    /**
     * Largest relative timestamp written so far for each stream, used to catch samples that go
     * backwards; -1 means none yet.
     */
    private long lastVideoPts = -1;
    private long lastAudioPts = -1;

    /**
     * Pairs a privately owned copy of the sample bytes with its own BufferInfo, so queued samples
     * don't depend on the caller's buffers.
     */
    private static class Sample
    {
        ByteBuffer               buffer;
        MediaCodec.BufferInfo info;

        public Sample(ByteBuffer buffer, MediaCodec.BufferInfo info)
        {
            this.buffer = buffer;
            this.info = info;
        }

        public ByteBuffer getBuffer()
        {
            return buffer;
        }

        public MediaCodec.BufferInfo getInfo()
        {
            return info;
        }
    }

    /**
     * Samples are dropped rather than written while no base is fixed or when they fall before the
     * base. An audio sample older than the last one is moved to lastAudioPts + 1 without changing
     * lastAudioPts. For example, with last 40000 and a new 39000, it is written at 40001.
     */
    private void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        long pts = info.presentationTimeUs - basePts;
        if (basePts < 0 || pts < 0)
        {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + basePts + StringResolver.resolve("") + info.presentationTimeUs);
            return;
        }
        if (pts < lastAudioPts) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("")+ pts + StringResolver.resolve("") + lastAudioPts + StringResolver.resolve(""));
            pts = lastAudioPts + 1;
        } else {
            lastAudioPts = pts;
        }

        // Scaling happens after the order check, so lastAudioPts stays in unscaled time. For
        // example, mode 3 turns 1000000 into 800000.
        switch (speedMode) {
            case 2:
                break;
            case 3:
                pts = (long) (pts * slowRate);
                break;
            case 4:
                pts = (long) (pts * halfRate);
                break;
            case 1:
                pts = (long) (pts * fastRate);
                break;
            case 0:
                pts = (long) (pts * doubleRate);
                break;
        }

        // Writes the result back into the caller's BufferInfo, so the same object must not be
        // reused with its old timestamp.
        info.presentationTimeUs = pts;

        // Muxer errors are only logged, and the sample is lost.
        try
        {
            muxer.writeSampleData(audioTrack, buffer, info);
        }
        catch (IllegalStateException e)
        {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        catch (IllegalArgumentException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

    }

    /**
     * Drains video before audio, so the two queues are not interleaved by time; both are written
     * against the basePts already fixed.
     */
    private void flushCaches()
    {
        while (videoCache.size() > 0)
        {
            Sample sample = videoCache.poll();
            writeVideoSample(sample.getBuffer(), sample.getInfo());
        }

        while (audioCache.size() > 0)
        {
            Sample sample = audioCache.poll();
            writeAudioSample(sample.getBuffer(), sample.getInfo());
        }
    }

    @Override
    public synchronized void setVideoFormat(MediaFormat format)
    {

        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + format);
        this.videoFormat = format;

        // Any video queued under an earlier format is discarded, because it may not match the new
        // track.
        videoCache.clear();
    }

    @Override
    public synchronized void setAudioFormat(MediaFormat format)
    {
        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + format);
        this.audioFormat = format;

        audioCache.clear();
    }

    /**
     * Only a video format is needed; audio is optional, and start adds an audio track only when a
     * format was set.
     */
    @Override
    public synchronized boolean isReady()
    {
        return videoFormat != null ;
    }

    /**
     * Unlike audio, a video sample before the base is not dropped. It is clamped to lastVideoPts,
     * or 0 when none is positive. A sample older than the last is written with its own time, and
     * lastVideoPts is not lowered.
     */
    private void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        long pts = info.presentationTimeUs - basePts;
        if (pts < 0)
        {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + basePts + StringResolver.resolve("") + info.presentationTimeUs);
            pts = lastVideoPts > 0 ? lastVideoPts : 0;
        }
        if (pts < lastVideoPts) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + pts +StringResolver.resolve("") + lastVideoPts + StringResolver.resolve(""));
        } else {
            lastVideoPts = pts;
        }

        switch (speedMode) {
            case 2:
                break;
            case 3:
                pts = (long) (pts * slowRate);
                break;
            case 4:
                pts = (long) (pts * halfRate);
                break;
            case 1:
                pts = (long) (pts * fastRate);
                break;
            case 0:
                pts = (long) (pts * doubleRate);
                break;
        }

        info.presentationTimeUs = pts;

        // Position and limit are set from the BufferInfo, so the muxer reads exactly bytes offset
        // to offset + size.
        try
        {
            ((Buffer) buffer).position(info.offset);
            ((Buffer) buffer).limit(info.offset + info.size);
            muxer.writeSampleData(videoTrack, buffer, info);
            if (((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0))
            {
                keyFrameWritten = true;
            }
        }
        catch (IllegalStateException e)
        {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        catch (IllegalArgumentException e) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

    }

    /**
     * Returns 0 on success or when already started. It returns -1 without a path, -2 without a
     * video format, -4 if the file cannot be opened, -5 or -6 if adding the video track fails, and
     * -7 or -8 if adding the audio track fails. Queues filled before start are kept, and the first
     * video frame flushes them.
     */
    @Override
    public synchronized int start()
    {
        if (outputPath == null || outputPath.isEmpty())
        {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -1;
        }
        if (!isReady())
        {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -2;
        }
        if (muxer != null)
        {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return 0;
        }
        else
        {
            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        // 初始化MediaMuxer
        try
        {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
            return -4;
        }

        // MediaMuxer accepts tracks only before its own start, so both addTrack calls must come
        // first.
        if (videoFormat != null)
        {
            try
            {
                videoTrack = muxer.addTrack(videoFormat);
            }
            catch (IllegalArgumentException e)
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -5;
            }
            catch (IllegalStateException e)
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -6;
            }
        }

        if (audioFormat != null)
        {
            try
            {
                audioTrack = muxer.addTrack(audioFormat);
            }
            catch (IllegalArgumentException e)
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -7;
            }
            catch (IllegalStateException e)
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -8;
            }
        }
        muxer.start();
        // Resetting the base here makes the next video frame fix a fresh time origin.
        basePts = -1;
        started = true;
        keyFrameWritten = false;
        lastVideoPts = -1;
        lastAudioPts = -1;
        return 0;
    }

    @Override
    public synchronized int stop()
    {
        // Calling stop with no muxer does nothing and returns 0.
        if (muxer != null)
        {
            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + started + StringResolver.resolve("") + keyFrameWritten);
            try
            {
                // The muxer is released even when it is not stopped first. When no key frame was
                // written, no finalized file is produced.
                if (started && keyFrameWritten)
                {
                    muxer.stop();
                }
                muxer.release();
            }
            catch (Exception e)
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return -1;
            }
            finally
            {
                started = false;
                muxer = null;
                keyFrameWritten = false;

                videoCache.clear();
                audioCache.clear();

                videoFormat = null;
                audioFormat = null;

                lastVideoPts = -1;
                lastAudioPts = -1;
            }
        }
        return 0;
    }

    /**
     * Takes the earlier of the first queued video and audio timestamps. For example, video 5000
     * and audio 3000 give 3000, while video 3000 and audio 5000 give 3000. With empty queues it
     * returns 0.
     */
    private long computeBasePts()
    {
        long videoTS = 0;
        long audioTS = 0;
        if (videoCache.size() > 0)
        {
            videoTS = videoCache.peek().getInfo().presentationTimeUs;
        }
        if (audioCache.size() > 0)
        {
            Sample peekItem = audioCache.peek();
            if (peekItem != null && peekItem.getInfo() != null) {
                audioTS = audioCache.peek().getInfo().presentationTimeUs;
                if (videoTS > audioTS)
                {
                    return audioTS;
                }
            }
        }
        return videoTS;
    }

    /**
     * Prepares the target file: it creates missing parent directories, deletes any existing file
     * and creates an empty one. An empty path is stored but nothing is created.
     */
    @Override
    public synchronized void setOutputPath(String path){
        this.outputPath = path;
        if (!TextUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the bytes into a new direct buffer with offset 0, and passes sync straight through as
     * the BufferInfo flags. The key-frame bit there is what marks a key frame.
     */
    @Override
    public synchronized void writeVideoFrame(byte[] dataBytes,int offset,int len,long pts,int sync){
        ByteBuffer dataBuffer = ByteBuffer.allocateDirect(len);
        dataBuffer.put(dataBytes,offset,len);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = len;
        info.flags = sync;
        handleVideoBuffer(dataBuffer,info);
    }

    @Override
    public synchronized void writeAudioFrame(byte[] dataBytes,int offset,int len,long pts,int sync){
        ByteBuffer dataBuffer = ByteBuffer.allocateDirect(len);
        dataBuffer.put(dataBytes,offset,len);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = pts;
        info.offset = 0;
        info.size = len;
        info.flags = sync;
        handleAudioBuffer(dataBuffer,info);
    }


    /**
     * Audio is written directly only after a video frame has fixed basePts; until then it is
     * queued even while the muxer runs.
     */
    public synchronized void handleAudioBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        // 启动MediaMuxer后，直接写入数据流
        if (muxer != null && basePts >= 0)
        {
            writeAudioSample(buffer, info);
        }
        // 未启动时，需要将数据流缓存起来
        else
        {
            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + info.presentationTimeUs);
            cacheSample(false, buffer, info);
        }
    }

    /**
     * Only video can fix the time origin. The frame that does so is queued first, so
     * computeBasePts sees it and flushCaches writes it together with earlier samples.
     */
    public synchronized void handleVideoBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        // 未启动MediaMuxer时，缓存数据流
        if (muxer == null)
        {
            cacheSample(true, buffer, info);
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + info.presentationTimeUs);
        }
        else
        {
            // 启动MediaMuxer后，先将未确定基准点的视频流缓存起来，等待基准点确定后再将其写入muxer
            if (basePts < 0)
            {
                cacheSample(true, buffer, info);
                basePts = computeBasePts();
                TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + basePts);
                flushCaches();
            }
            // 启动MediaMuxer后，既定basePts基准点成功后，直接写入数据流
            else
            {
                writeVideoSample(buffer, info);
            }
        }
    }

    // 缓存音视频数据
    private void cacheSample(boolean isVideo, ByteBuffer buffer, MediaCodec.BufferInfo info)
    {
        if (buffer == null || info == null)
        {
            return;
        }

        // The copy is sized by capacity and filled from the buffer's position up to its limit.
        ByteBuffer newBuffer = ByteBuffer.allocateDirect(buffer.capacity());
        ((Buffer) buffer).rewind();
        if (info.size > 0)
        {
            ((Buffer) buffer).position(info.offset);
            ((Buffer) buffer).limit(info.size);
        }
        ((Buffer) newBuffer).rewind();
        newBuffer.put(buffer);

        MediaCodec.BufferInfo newInfo = new MediaCodec.BufferInfo();
        newInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);

        Sample recvSample = new Sample(newBuffer, newInfo);
        if (isVideo)
        {
            // The queues hold at most 200 video and 600 audio samples; once full, later samples
            // are dropped and only logged.
            if (videoCache.size() < 200)
            {
                videoCache.add(recvSample);
            }
            else
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        else
        {
            if (audioCache.size() < 600)
            {
                audioCache.add(recvSample);
            }
            else
            {
                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
    }

}
