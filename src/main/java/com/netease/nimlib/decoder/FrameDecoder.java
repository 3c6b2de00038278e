/*
 * Collects incoming byte buffers and cuts them into decoded objects using the subclass's
 * decodeFrame, then passes each result on with super.feed. feed appends the new bytes after any
 * unread leftover in pending. drain then calls decodeFrame until a call stops consuming bytes, and
 * the bytes left over wait for the next feed. finish runs one last drain and then decodeRemaining,
 * clears pending and calls super.finish. Failures are wrapped as CodecException and rethrown only
 * after the objects decoded so far have been forwarded.
 */
package com.netease.nimlib.decoder;

import com.gardalix.StringResolver;
import com.netease.nimlib.selector.InboundHandler;
import com.netease.nimlib.socket.channel.BufferSource;
import com.netease.nimlib.socket.channel.CodecException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class FrameDecoder extends InboundHandler {
	/**
	 * Holds the unread bytes kept between feed calls, in read mode; it is null when nothing is
	 * left over.
	 */
	private ByteBuffer pending;

	protected FrameDecoder() {
	}

	protected abstract void decodeFrame(ByteBuffer buffer, List<Object> output) throws Exception;

	protected void decodeRemaining(ByteBuffer buffer, List<Object> output) throws Exception {
		decodeFrame(buffer, output);
	}

	@Override
	public void feed(Object msg) {
		if (msg instanceof ByteBuffer) {
			RuntimeException pendingException = null;
			ArrayList<Object> output = new ArrayList<Object>();
			try {
				ByteBuffer newBuffer = (ByteBuffer) msg;
				// The incoming buffer arrives with its position at the end of the written bytes,
				// and flipping it makes those bytes readable.
				newBuffer.flip();
				if (pending == null) {
					pending = newBuffer;
				}
				else {
					// Both branches replace pending with a fresh buffer that holds only its unread
					// bytes and is sized to fit the new bytes as well; for example, 3 bytes left
					// over plus 10 new bytes gives a capacity of 13.
					if (pending.capacity() - pending.limit() < newBuffer.remaining()){
						expand(source, newBuffer.remaining());
					}
					else {
						ByteBuffer old = pending;
						pending = ByteBuffer.allocate(old.remaining() + newBuffer.remaining());
						pending.put(old);
						pending.flip();
					}
					pending.position(pending.limit()).limit(pending.capacity());
					pending.put(newBuffer);
					pending.flip();
				}

				drain(pending, output);
			}
			catch (CodecException e) {
				pendingException = e;
			}
			catch (Throwable t) {
				pendingException = new CodecException(t);
			}
			finally {
				// A fully consumed pending is dropped, so the next feed adopts the incoming buffer
				// without copying it.
				if (pending != null && pending.remaining() <= 0) {
					pending = null;
				}
				for (int i = 0, size = output.size(); i < size; ++i) {
					super.feed(output.get(i));
				}
			}
			if (pendingException != null) {
				throw pendingException;
			}
		}
		else {
			super.feed(msg);
		}
	}

	@Override
	public void finish() {
		RuntimeException pendingException = null;
		ArrayList<Object> output = new ArrayList<Object>();
		try {
			if (pending != null) {
				drain(pending, output);
				// Runs after drain has taken every complete frame, so decodeRemaining sees only
				// the trailing partial bytes; with nothing pending it gets an empty buffer and can
				// still emit output.
				decodeRemaining(pending, output);
			}
			else {
				decodeRemaining(ByteBuffer.allocate(0), output);
			}
		}
		catch (CodecException e) {
			pendingException = e;
		}
		catch (Exception e) {
			pendingException = new CodecException(e);
		}
		finally {
			if (pending != null) {
				pending = null;
			}
			for (int i = 0, size = output.size(); i < size; ++i) {
				super.feed(output.get(i));
			}
			super.finish();
		}
		if (pendingException != null) {
			throw pendingException;
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	private void expand(BufferSource source, int capacity) {
		ByteBuffer old = pending;
		pending = ByteBuffer.allocate(old.remaining() + capacity);
		pending.put(old);
		pending.flip();
	}

	protected void drain(ByteBuffer buffer, List<Object> output) {
		try {
			while (buffer.remaining() > 0) {
				int outputCount = output.size();
				int beforeRemaining = buffer.remaining();
				decodeFrame(buffer, output);
				// If decodeFrame adds output without consuming a byte, the loop would never end,
				// so that case is an error; if it neither consumes bytes nor adds output, the
				// buffer holds only part of a frame and the rest waits for more input.
				if (outputCount != output.size()) {
					if (beforeRemaining == buffer.remaining()) {
						throw new CodecException(getClass().getSimpleName() + StringResolver.resolve(""));
					}
				}
				else if (beforeRemaining == buffer.remaining()) {
					break;
				}
			}
		}
		catch (CodecException e) {
			throw e;
		}
		catch (Throwable t) {
			throw new CodecException(t);
		}
	}
}
