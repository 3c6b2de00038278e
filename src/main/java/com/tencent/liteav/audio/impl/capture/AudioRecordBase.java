/*
 * Abstract base for capture sources: subclasses fill sampleRate and channelCount and report PCM
 * data and start/stop events through three helpers that forward to a weakly held listener. Each
 * helper reads the listener under a lock on this and calls it outside the lock. With no listener,
 * it only logs an error.
 */
package com.tencent.liteav.audio.impl.capture;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

import java.lang.ref.WeakReference;

public abstract class AudioRecordBase
{
	
	protected int sampleRate;
	protected int channelCount;
	
	private WeakReference<AudioCaptureListener> listener;
	
	public AudioRecordBase()
	{
		
	}
	
	protected void dispatchPcm(byte[] buffer, int len, long timestamp)
	{
		AudioCaptureListener l = null;
		// The lock covers only reading the reference, so a slow callback does not hold this
		// monitor.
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
	
	protected void notifyRecordStop()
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
	
	protected void notifyRecordStart()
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
}
