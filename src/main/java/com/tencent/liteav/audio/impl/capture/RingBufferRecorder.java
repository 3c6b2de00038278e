/*
 * Reads fixed-size chunks out of a circular byte array on its own thread and passes each to the
 * listener with the stored timestamp. It reports start and stop around the loop, and the read
 * position wraps at the array end.
 */
package com.tencent.liteav.audio.impl.capture;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

public class RingBufferRecorder extends AudioRecordBase implements Runnable
{

	private byte[] ringBuffer;
	private int readPos;
	private int writePos;
	private boolean running;
	private long timestamp;
	
	private int getAvailableBytes()
	{
		// Bytes from readPos to writePos modulo the length. With length 8192, writePos 1000 and
		// readPos 7000, this gives 2192; equal positions give 0.
		return (writePos + ringBuffer.length - readPos) % ringBuffer.length;
	}

	@Override
	public void run() {
		if (!running) {
			TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
			return;
		}
		notifyRecordStart();

		final int bytesPerFrame = channelCount *  1024 * sampleRate/ 8;
		byte[] cache = new byte[bytesPerFrame];
		
		while (running && Thread.interrupted() == false) {
			if (bytesPerFrame > getAvailableBytes()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			
			synchronized (this) {
				// The copy happens under the lock on this, and the callback is made after the lock
				// is released.
				if ((readPos + cache.length) <= ringBuffer.length) {
					System.arraycopy(ringBuffer, readPos, cache, 0, cache.length);
					readPos += cache.length;
				} else {
					// 分两次取出
					int size = ringBuffer.length - readPos;
					System.arraycopy(ringBuffer, readPos, cache, 0, size);
					readPos = cache.length - size;
					System.arraycopy(ringBuffer, 0, cache, size, readPos);
				}
			}
			dispatchPcm(cache, cache.length, timestamp);
		}
		notifyRecordStop();
	}
}
