/*
 * Drives a java.nio Selector on ExecutorThread's single thread. Each runLoop round selects without
 * blocking when tasks are queued, and otherwise blocks until the next delayed task is due. It then
 * hands each selected key to its attached NioChannel to read, flush on write or finish a connect,
 * and runs the queued tasks. wakeupFlag lets only the first wakeup from another thread in a round
 * call selector.wakeup. On shutdown, every registered channel gets reconnect() before tryTerminate
 * ends the loop.
 */
package com.netease.nimlib.selector;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.socket.channel.CodecException;
import com.netease.nimlib.socket.channel.NioChannel;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SelectorThread extends ExecutorThread {
	private static final String TAG2 = SelectorThread.class.getSimpleName();
	/**
	 * Becomes true once a thread outside the loop has woken the selector this round, and is reset
	 * at the top of each runLoop round.
	 */
	private final AtomicBoolean wakeupFlag = new AtomicBoolean();
	private final SelectorProvider provider = SelectorProvider.provider();
	private Selector selector = openSelector();
	private boolean wokenUp;
	private boolean keepSelecting;

	private Selector openSelector() {
		try {
			return provider.openSelector();
		}
		catch (IOException e) {
			throw new CodecException(StringResolver.resolve(""), e);
		}
	}

	/**
	 * Off the loop thread the work is queued as a task, so the selector is swapped only on the
	 * thread that selects on it.
	 */
	private void rebuildSelector() {
		if (!inExecutorThread()) {
			execute(new Runnable() {
				@Override
				public void run() {
					rebuildSelector();
				}
			});
			return;
		}
		Selector oldSelector = selector;
		if (oldSelector == null) {
			return;
		}
		Selector newSelector;
		try {
			newSelector = openSelector();
		}
		catch (Exception e) {
			Logger2.error(TAG2, StringResolver.resolve(""), e);
			return;
		}
		for (;;) {
			try {
				for (SelectionKey key : oldSelector.keys()) {
					Object a = key.attachment();
					try {
						if (!key.isValid() || key.channel().keyFor(newSelector) != null) {
							continue;
						}
						// Each key is cancelled on the old selector and its channel is registered
						// on the new one with the same interest ops and attachment; a channel that
						// cannot be moved is reconnected instead, and keys moved before a restart
						// are skipped by the keyFor check.
						int interestOps = key.interestOps();
						key.cancel();
						SelectionKey newKey = key.channel().register(newSelector, interestOps, a);
						if (a instanceof NioChannel) {
							((NioChannel) a).setKey(newKey);
						}
					}
					catch (Exception e) {
						Logger2.error(TAG2, StringResolver.resolve(""), e);
						if (a instanceof NioChannel) {
							((NioChannel) a).reconnect();
						}
					}
				}
			}
			catch (ConcurrentModificationException e) {
				// the key set changed while iterating; start over
				continue;
			}
			selector = newSelector;
			try {
				oldSelector.close();
			}
			catch (Throwable t) {
				Logger2.error(TAG2, StringResolver.resolve(""), t);
			}
			return;
		}
	}

	private void processSelectedKeys() {
		Set<SelectionKey> selectedKeys = selector.selectedKeys();
		processKeys(selectedKeys);
	}

	private void invalidateKeys() {
		Set<SelectionKey> keys = selector.keys();
		// The channels are collected first, so the key set is not being iterated while reconnect()
		// runs.
		Collection<NioChannel> invalidSockets = new ArrayList<NioChannel>(keys.size());
		for (SelectionKey key : keys) {
			Object a = key.attachment();
			if (a instanceof NioChannel) {
				invalidSockets.add((NioChannel) a);
			}
		}
		for (NioChannel ch : invalidSockets) {
			ch.reconnect();
		}
	}

	private void selectWithTimeout() throws IOException {
		Selector selector = this.selector;
		long selectCallNanoTime;
		try {
			int selectCount = 0;
			selectCallNanoTime = SystemClock.elapsedRealtime();
			long nextDelay = getNextDelay();
			// Times are elapsedRealtime milliseconds; for example, a delayed task due in 200 ms
			// gives a deadline of now plus 200, and a select that returns empty after 5 ms loops
			// again with about 195 ms left.
			long deadline = selectCallNanoTime + nextDelay;
			for (;;) {
				long timeoutMills = deadline - selectCallNanoTime;
				if (timeoutMills <= 0) {
					if (selectCount == 0) {
						selector.selectNow();
						++selectCount;
					}
					break;
				}
				int selectedKeys = selector.select(timeoutMills);
				++selectCount;
				if (selectedKeys != 0 || wokenUp || wakeupFlag.get() || hasPendingTasks()) {
					break;
				}
				if (Thread.interrupted()) {
					Logger2.warn(TAG2, StringResolver.resolve(""));
					selectCount = 1;
					break;
				}
				// 512 returns from select with nothing ready and time still left count as a
				// spinning selector, so it is replaced.
				if (selectCount >= 512) {
					Logger2.warn(TAG2, StringResolver.resolve("")
							+ selectCount + StringResolver.resolve(""));
					rebuildSelector();
					// select on the rebuilt selector, not the local copy of the old one
					this.selector.selectNow();
					selectCount = 1;
					break;
				}
				selectCallNanoTime = SystemClock.elapsedRealtime();
			}
			if (selectCount > 3) {
				Logger2.warn(TAG2, StringResolver.resolve("") + (selectCount - 1)
						+ StringResolver.resolve(""));
			}
		}
		catch (CancelledKeyException e) {
			Logger2.debug(TAG2, CancelledKeyException.class.getSimpleName() + StringResolver.resolve(""), e);
		}
	}

	@Override
	protected void runLoop() {
		for (;;) {
			wokenUp = wakeupFlag.getAndSet(false);
			try {
				if (hasPendingTasks()) {
					selectNow();
				}
				else {
					selectWithTimeout();
					// While wakeupFlag stays true, wakeup calls from other threads skip
					// selector.wakeup, so the loop re-arms it itself and the next select returns
					// at once instead of blocking past their request.
					if (wakeupFlag.get()) {
						selector.wakeup();
					}
				}
				keepSelecting = false;
				processSelectedKeys();
				runPendingTasks();
				if (isShuttingDown()) {
					// On shutdown, each channel is handed to reconnect() before the loop tries to
					// finish, and the rounds repeat until tryTerminate returns true.
					invalidateKeys();
					if (tryTerminate()) {
						break;
					}
				}
			}
			catch (Throwable e) {
				Logger2.error(TAG2, StringResolver.resolve(""), e);
				try {
					// Pausing for a second keeps a repeating failure from spinning the thread.
					Thread.sleep(1000L);
				}
				catch (InterruptedException ignored) {
				}
			}
		}
	}

	@Override
	protected void cleanup() {
		try {
			selector.close();
		}
		catch (IOException e) {
			Logger2.error(TAG2, StringResolver.resolve(""), e);
		}
	}

	public void selectNow() throws IOException {
		try {
			selector.selectNow();
		}
		finally {
			if (wakeupFlag.get()) {
				selector.wakeup();
			}
		}
	}

	public Selector getSelector() {
		return selector;
	}

	private void processKeys(Set<SelectionKey> selectedKeys) {
		if (selectedKeys.isEmpty()) {
			return;
		}
		Iterator<SelectionKey> keyIterator = selectedKeys.iterator();
		for (;;) {
			SelectionKey k = keyIterator.next();
			Object a = k.attachment();
			// Each key leaves the selected set before it is handled, so the next select can report
			// it again.
			keyIterator.remove();
			if (a instanceof NioChannel) {
				NioChannel socket = (NioChannel) a;
				handleKey(k, socket);
			}
			if (!keyIterator.hasNext()) {
				break;
			}
			if (keepSelecting) {
				selectedKeys = selector.selectedKeys();
				if (selectedKeys.isEmpty()) {
					break;
				}
				keyIterator = selectedKeys.iterator();
			}
		}
	}

	private static void handleKey(SelectionKey k, NioChannel socket) {
		if (!k.isValid()) {
			socket.reconnect();
			return;
		}
		try {
			int readyOps = k.readyOps();
			// A key with no ready ops is also treated as readable; if the channel can no longer
			// read after readLoop, the write and connect steps are skipped.
			if ((readyOps & SelectionKey.OP_READ) != 0 || readyOps == 0) {
				socket.readLoop();
				if (!socket.canRead()) {
					return;
				}
			}
			if ((readyOps & SelectionKey.OP_WRITE) != 0) {
				socket.getReader().flush();
			}
			if ((readyOps & SelectionKey.OP_CONNECT) != 0) {
				// OP_CONNECT is removed from the interest set so that select stops reporting the
				// finished connect.
				k.interestOps(k.interestOps() & ~SelectionKey.OP_CONNECT);
				socket.getPipeline().finishConnect();
			}
		}
		catch (CancelledKeyException ignored) {
			socket.reconnect();
		}
	}

	@Override
	protected void wakeup(boolean inExecutorThread) {
		// The loop thread is not blocked in select when it calls this, so only other threads need
		// to wake it.
		if (!inExecutorThread && wakeupFlag.compareAndSet(false, true)) {
			selector.wakeup();
		}
	}
}
