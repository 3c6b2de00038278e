package com.sdk.task;

import java.util.concurrent.LinkedBlockingQueue;

/** The work queue of {@link TaskExecutor}: first in, first out. */
public class Logger2<E> extends LinkedBlockingQueue<E> {
}
