/*
 * Hands out Handlers bound either to named background HandlerThreads or to the main looper. Each
 * name maps to one started HandlerThread kept in threadMap. That thread is created on first
 * request and recreated if its looper is gone. Every getHandler call wraps that looper in a new
 * Handler, so the handlers differ but share one thread. The main-looper handler is cached in a
 * static field on first use.
 */
package com.netease.nimlib.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.HashMap;

/**
 * 线程管理器，根据不同的线程名在不同的线程执行任务
 */
public final class HandlerManager {

    private static HandlerManager instance;

    private final HashMap<String, HandlerThread> threadMap = new HashMap<>();

    private static Handler mainHandler;

    private HandlerManager() {
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    private HandlerThread getThread(String name) {
        // The lock on threadMap covers lookup, creation and start, so two callers asking for the
        // same new name get one thread, not two.
        synchronized (threadMap) {
            HandlerThread handlerThread = threadMap.get(name);
            if (handlerThread != null && handlerThread.getLooper() == null) {
                // 线程已退出时 getLooper() 返回 null，移除后重新创建
                threadMap.remove(name);
                handlerThread = null;
            }
            if (handlerThread == null) {
                handlerThread = new HandlerThread(threadName(name));
                handlerThread.start();
                threadMap.put(name, handlerThread);
            }
            return handlerThread;
        }
    }

    private static String threadName(String name) {
        return StringResolver.resolve("") + (TextUtils.isEmpty(name) ? StringResolver.resolve("") : name);
    }

    public Handler getDefaultHandler() {
        return getHandler(StringResolver.resolve(""));
    }

    /**
     * 获取规定线程的handler
     */
    public Handler getHandler(String name) {
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // returned Handler can post right away.
        return new Handler(getThread(name).getLooper());
    }

    public Handler getSharedHandler() {
        return getHandler(StringResolver.resolve(""));
    }

    /**
     * 创建主线程的handler
     */
    public static Handler createMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    /** The main thread's handler for the context (the shared one). */
    public static Handler getHandler(Context context) {
        return getMainHandler(context);
    }

    /**
     * 根据context， 获取主线程的handler，采取单例
     */
    public static Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

}
