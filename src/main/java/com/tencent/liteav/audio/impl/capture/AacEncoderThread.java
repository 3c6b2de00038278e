/*
 * Encodes PCM byte arrays to AAC on its own thread using an Android MediaCodec encoder, and hands
 * each encoded chunk to a weakly held listener. The caller first calls configure. It stores the
 * format settings, finds an encoder, creates and starts the codec, then starts this thread. After
 * that, enqueueData appends chunks to a shared Vector that run drains in arrival order. run copies
 * each chunk into a direct buffer and passes it to encodeBuffer, which feeds one input buffer and
 * drains the ready output. shutdown only raises a flag; the loop then exits and releases the codec
 * on this thread.
 */
package com.tencent.liteav.audio.impl.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.gardalix.StringResolver;
import com.tencent.liteav.audio.AudioEncodeListener;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.SdkInitializer;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class AacEncoderThread extends Thread
{
	

	private WeakReference<AudioEncodeListener> listener;
	private MediaCodec.BufferInfo bufferInfo;
	private MediaCodec codec;
	private MediaFormat format;
	private MediaCodecInfo codecInfo;
	private Vector<byte[]> buffers;
	private byte[] output;
	/**
	 * Both flags are volatile because the caller's thread writes them (configure via createCodec,
	 * and shutdown) while the encoding loop reads them.
	 */
	private volatile boolean encoderReady = false;
	private volatile boolean stop = false;
	private final Object signal = new Object();
	
	/**
	 * Timestamp of the last dispatched AAC chunk; getPTSUs uses it to keep timestamps from going
	 * backwards.
	 */
	private long lastPtsUs = 0;
	
	private int sampleRate = 48000;
	private int channelCount = 1;
	private int bitsPerSample = 16;
	
	static {
		SdkInitializer.initialize();
	}
	
	@TargetApi(16)
	public AacEncoderThread()
	{
		super(StringResolver.resolve(""));
	}
	
	private void initEncoder()
	{
		codecInfo = findEncoder(StringResolver.resolve(""));
		// When no encoder is found the method returns before start(), so run never executes.
		if (codecInfo == null) {
			TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
			return;
		}
		TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + codecInfo.getName());
		
		// Bitrate depends only on sample rate: 48000 Hz gives 64000 bps, and 16000 Hz gives 32000
		// bps.
		int bitrate = 32 * 1000;
		if (sampleRate >= 32000) {
			bitrate = 64 * 1000;
		}

		format = MediaFormat.createAudioFormat(StringResolver.resolve(""), sampleRate, channelCount);
		format.setInteger(StringResolver.resolve(""), bitrate);
		format.setInteger(StringResolver.resolve(""), channelCount);
		format.setInteger(StringResolver.resolve(""), sampleRate);
		format.setInteger(StringResolver.resolve(""), MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + format);
		// A codec creation failure is only printed. The thread still starts, but encoderReady
		// stays false, so run waits on signal instead of encoding.
		try {
			createCodec();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Thread.start throws IllegalThreadStateException on a second call, so configure can
		// succeed only once per instance.
		this.start();
	}

	private void requestStop()
	{
		this.stop = true;
	}
	
	@TargetApi(16)
	private void createCodec() throws IOException
	{
		// This guard makes a second call a no-op while a codec exists.
		if (codec != null) {
			return;
		}

		codec = MediaCodec.createEncoderByType(StringResolver.resolve(""));
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
		TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
		// Set only after the codec has started, so run never reaches encodeBuffer before the codec
		// is usable.
		encoderReady = true;
	}
	
	private void releaseCodec()
	{
		if (codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}
		// Cleared unconditionally, so the ready flag does not outlive the codec.
		encoderReady = false;
	}

	private long getPTSUs()
	{
		long pts = TXCTimeUtil.getTimeTick();
		// A tick earlier than the last dispatched timestamp is raised to that value, which keeps
		// output timestamps non-decreasing. With lastPtsUs 1200 and a tick of 1000, 1200 is
		// returned.
		if (pts < lastPtsUs) {
			pts += (lastPtsUs - pts);
		}
		return pts;
	}
	/**
	 * @param sampleRate   采样率
	 * @param channelCount   声道数
	 * @param bitsPerSample   采样精度
	 */
	public void configure(int audiosource, int sampleRate, int channelCount, int bitsPerSample, WeakReference<AudioEncodeListener> listener)
	{
		
		this.listener = listener;
		bufferInfo = new MediaCodec.BufferInfo();
		// The queue is built here, so enqueueData ignores data until configure has run, through
		// its null check on buffers.
		buffers = new Vector<byte[]>();
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.bitsPerSample = bitsPerSample;
		
		initEncoder();
	}
	
	@Override
	public void run()
	{
		// The staging buffer starts at 1024 bytes. It is replaced by a larger one when a chunk
		// exceeds the current capacity, and it never shrinks.
		ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
		while (!stop) {
			// Until the codec is ready, the loop blocks on signal, which enqueueData notifies
			// after each call.
			if (!encoderReady) {
				synchronized (signal) {
					try {
						signal.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				continue;
			}
			
			byte[] data = null;
			boolean empty;
			synchronized (buffers) {
				empty = buffers.isEmpty();
			}
			// An empty queue is polled every 10 ms rather than waited on.
			if (empty) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// Only this thread removes entries, so the head seen by the emptiness check is still
			// there.
			synchronized (buffers) {
				data = buffers.remove(0);
			}
			
			if (data != null) {
				try {
					buffer.clear();
					if(data.length > buffer.capacity()){ // 1024
						buffer = ByteBuffer.allocateDirect(data.length);
					}
					buffer.clear();
					buffer.put(data);
					buffer.flip();
					encodeBuffer(buffer, data.length, getPTSUs());
					
				} catch (Exception e) {//用这个保住后台线程不会死掉
					e.printStackTrace();
				}
			}
			
		}
		// The codec is released here on the encoding thread after the loop ends, not inside
		// shutdown.
		releaseCodec();
	}
	
	public void enqueueData(byte[] in, long pts)
	{
		if (buffers != null && in != null) {
			synchronized (buffers) {
				if (buffers == null) {
					return;
				}
				buffers.add(in);
			}
		}
		// Notifies even when nothing was added, which also wakes a loop that is waiting for the
		// encoder to become ready.
		synchronized (signal) {
			signal.notify();
		}
	}
	
	private void dispatchAudio(byte[] data, long pts)
	{
		AudioEncodeListener l = null;
		if (listener != null) {
			l = listener.get();
		}
		// If the listener is unset or has been collected, the encoded chunk is dropped.
		if (l != null)
			l.onAudioEncoded(data, pts, this.sampleRate, this.channelCount, this.bitsPerSample);
	}
	
	public void shutdown()
	{
		requestStop();
	}

	private void encodeBuffer(ByteBuffer buffer, int size, long presentationTimeUs)
	{
		if (stop)
			return;
		
		ByteBuffer[] inputBuffers = codec.getInputBuffers();
		// Waits up to 10 ms for a free input buffer. If none arrives, this PCM chunk is skipped,
		// but pending output is still drained below.
		int inputBufferIndex = codec.dequeueInputBuffer(10 * 1000); //阻塞
		if (inputBufferIndex >= 0) {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			
			if (buffer != null) { //将在队列中的PCM放到Input队列
				inputBuffer.put(buffer);
			}
			
			// A non-positive size queues an empty buffer flagged as end of stream.
			if (size <= 0) {
				TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
				codec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			} else {
				codec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
			}
		}
		// 申请到pcm原始数据后去申请aac数据  
		ByteBuffer[] outputBuffers = codec.getOutputBuffers();
		int outputBufferIndex;
		// The drain loop stops at the first negative status, including the buffers-changed and
		// format-changed signals.
		do {
			outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 10 * 1000); //拿到的是已经加工过的  
			if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				outputBuffers = codec.getOutputBuffers();
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				codec.getOutputFormat();
			} else if (outputBufferIndex >= 0) {
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				
				// outputBuffer is ready to be processed or rendered.
				// configured,这个标识是用来标识csd-0和csd-1的参数信息的
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					TXCLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
					// Codec config buffers (the csd data) get size zero, so they are released
					// without being dispatched.
					bufferInfo.size = 0;
				}
				
				if (bufferInfo.size != 0) {
					// The codec's own timestamp is replaced by a clock-based one and recorded as
					// lastPtsUs, so the next getPTSUs result is not earlier.
					bufferInfo.presentationTimeUs = getPTSUs();
					output = new byte[outputBuffer.limit()];
					outputBuffer.get(output);
					dispatchAudio(output, bufferInfo.presentationTimeUs);
					lastPtsUs = bufferInfo.presentationTimeUs;
				}
				// 释放掉已经加工过的aac数据  
				codec.releaseOutputBuffer(outputBufferIndex, false);
				
			}
		} while (outputBufferIndex >= 0);
	}
	
	/**
	 * @param mimeType 这里是要找的编码类型
	 * @return 如果找到,返回该编码器的信息,找不到,返回null
	 */
	private static final MediaCodecInfo findEncoder(String mimeType)
	{
		TXCLog.v(StringResolver.resolve(""), StringResolver.resolve(""));
		// Returns the first encoder, in MediaCodecList order, whose supported types contain
		// mimeType ignoring case, or null when none match.
		for (int index = 0, cnt = MediaCodecList.getCodecCount(); index < cnt; ++index) {
			final MediaCodecInfo info = MediaCodecList.getCodecInfoAt(index);
			if (!info.isEncoder()) {
				continue;
			}
			final String[] types = info.getSupportedTypes();
			for (int i = 0; i < types.length; i++) {
				TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + info.getName() + StringResolver.resolve("") + types[i]);
				if (types[i].equalsIgnoreCase(mimeType)) {
					return info;
				}		
			}
		}
		return null;
	}
}
