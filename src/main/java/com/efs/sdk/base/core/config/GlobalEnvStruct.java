package com.efs.sdk.base.core.config;

import android.content.Context;
import android.os.Message;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.efs.sdk.base.observer.IEfsReporterObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings of one SDK start: app context, app id and secret, user id, switches, delays and observers.
 */
public final class GlobalEnvStruct {
    public Context mAppContext;
    public long configRefreshDelayMills = 5000;
    public String source = "";
    private String appid = "";
    private String secret = "";
    private String uid = "";
    private boolean debug;
    private boolean enableWaStat = true;
    private boolean intl;
    private long logSendDelayMills = 10_000;
    private long logSendIntervalMills = 600_000;
    private final Map<Integer, List<ValueCallback<Pair<Message, Message>>>> callbacks = new HashMap<>();
    private final List<IEfsReporterObserver> observers = new CopyOnWriteArrayList<>();

    public GlobalEnvStruct(Context context, String appid, String secret) {
        this.mAppContext = context == null ? null : context.getApplicationContext();
        this.appid = appid == null ? "" : appid;
        this.secret = secret == null ? "" : secret;
    }

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isEnableWaStat() {
        return enableWaStat;
    }

    public void setEnableWaStat(boolean enable) {
        this.enableWaStat = enable;
    }

    public boolean isIntl() {
        return intl;
    }

    public void setIntl(boolean intl) {
        this.intl = intl;
    }

    public long getLogSendDelayMills() {
        return logSendDelayMills;
    }

    public long getLogSendIntervalMills() {
        return logSendIntervalMills;
    }

    public void setLogSendMills(long delay, long interval) {
        this.logSendDelayMills = delay;
        this.logSendIntervalMills = interval;
    }

    public synchronized void addCallback(int type, ValueCallback<Pair<Message, Message>> callback) {
        List<ValueCallback<Pair<Message, Message>>> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(type, list);
        }
        list.add(callback);
    }

    public synchronized List<ValueCallback<Pair<Message, Message>>> getCallback(int type) {
        List<ValueCallback<Pair<Message, Message>>> list = callbacks.get(type);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public void addEfsReporterObserver(IEfsReporterObserver observer) {
        observers.add(observer);
    }

    public List<IEfsReporterObserver> getEfsReporterObservers() {
        return observers;
    }
}
