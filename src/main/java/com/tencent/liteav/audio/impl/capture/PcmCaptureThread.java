/*
 * Produces zero-filled PCM frames on a background thread, at the rate a real recorder with the
 * given format would, and hands them to a weakly held listener. start stops any earlier thread,
 * stores the format, sets running and launches run. run reports start, then emits frames paced by
 * wall-clock time until running is cleared or the thread is interrupted, then reports stop. stop
 * clears running and joins the thread.
 */
package com.tencent.liteav.audio.impl.capture;

import android.content.Context;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class PcmCaptureThread implements Runnable
{
	
	private WeakReference<AudioCaptureListener> listener;
	
	private int sampleRate;
	private int channelCount;
	private int bitsPerSample;
	/**
	 * Audio Thread
	 */
	private Thread thread;
	private boolean running;
	private Context context;
	private byte[] buffer;
	
	public PcmCaptureThread()
	{
		
	}
	
	private void notifyRecordStart()
	{
		AudioCaptureListener l = null;
		synchronized (this) {
			if (listener != null) {
				l = listener.get();
			}
		}
		if (l != null)
			l.onAudioRecordStart();
		else
			TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
	}
	
	private void notifyRecordStop()
	{
		AudioCaptureListener l = null;
		synchronized (this) {
			if (listener != null) {
				l = listener.get();
			}
		}
		if (l != null)
			l.onAudioRecordStop();
		else
			TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
	}
	
	/**
	 * A null argument clears the listener. The method locks this, as the notify and dispatch
	 * methods do when reading the listener.
	 */
	public synchronized void setListener(AudioCaptureListener listener)
	{
		if (listener == null) {
			this.listener = null;
			return;
		}
		this.listener = new WeakReference<AudioCaptureListener>(listener);
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	@Override
	public void run()
	{
		if (!running) {
			TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
			return;
		}
		notifyRecordStart();

		int channelCnt = channelCount;
		int sampleRt = sampleRate;
		int sampleBt = bitsPerSample;
		// One frame holds 1024 samples per channel: mono 16-bit gives 2048 bytes, and stereo
		// 16-bit gives 4096.
		final int bytesPerFrame = channelCnt * 1024 * sampleBt / 8;
		
		// 缓存
		buffer = new byte[bytesPerFrame];
		Arrays.fill(buffer, (byte) 0);
		
		long totalSleep = 0;
		
		long startMs = System.currentTimeMillis();
		while (running && Thread.interrupted() == false) {
			
			// 通过控制睡眠而达到被动采集的目的，只有时间超过了多少毫秒没有取走的数据
			long canReadSize = (System.currentTimeMillis() - startMs) * channelCnt * sampleRt * sampleBt / 8 / 1000 - totalSleep;
			// canReadSize is the bytes a real source would have produced since startMs, minus
			// bytes already emitted. At mono 48000 Hz 16-bit, after 100 ms this is 9600, so four
			// 2048-byte frames go out back to back before the loop sleeps again.
			if (canReadSize < bytesPerFrame) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			
			// Counts the bytes emitted so far, which the pacing formula subtracts.
			totalSleep += buffer.length;
			
			dispatchPcm(buffer, buffer.length, TXCTimeUtil.getTimeTick());
		}
		notifyRecordStop();
	}
	
	public void start(Context context, int channelCount, int sampleRate, int bitsPerSample)
	{
		stop();
		
		this.context = context;
		this.channelCount = channelCount;
		this.sampleRate = sampleRate;
		this.bitsPerSample = bitsPerSample;

		running = true;
		thread = new Thread(this, StringResolver.resolve(""));
		thread.start();
	}
	
	public void stop()
	{
		running = false;
		long s = System.currentTimeMillis();
		// Joining is skipped when called from the capture thread itself, where it would wait
		// forever.
		if (thread != null && thread.isAlive() && Thread.currentThread().getId() != thread.getId()) {
			try {
				thread.join();
			} catch (Exception e) {
				e.printStackTrace();
				TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
			}
		}
		
		TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + (System.currentTimeMillis() - s));
		thread = null;
	}
	
	private void dispatchPcm(byte[] buffer, int len, long timestamp)
	{
		AudioCaptureListener l = null;
		synchronized (this) {
			if (this.listener != null) {
				l = this.listener.get();
			}
		}
		if (l != null)
			l.onAudioRecordPCM(buffer, len, timestamp);
		else
			TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
	}
	
}
