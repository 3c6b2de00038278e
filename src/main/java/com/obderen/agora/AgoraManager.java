package com.obderen.agora;

import android.content.Context;

import com.obderen.agora.event.AgoraEventHandler;
import com.obderen.agora.event.AgoraEventListener;

import io.agora.rtc.RtcEngine;

public class AgoraManager {

    private static AgoraManager instance;

    private RtcEngine rtcEngine;

    private AgoraEventHandler eventHandler;

    private Context appContext;

    public static AgoraManager getInstance() {
        return instance;
    }

    // keeps the application context and registers this object as the shared instance
    public void initialize(Context context) {
        appContext = context.getApplicationContext();
        instance = this;
    }

    public void destroy() {
        RtcEngine.destroy();
        rtcEngine = null;
    }

    public RtcEngine createEngine() {
        try {
            eventHandler = new AgoraEventHandler();
            rtcEngine = RtcEngine.create(appContext, appId, eventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtcEngine;
    }

    public void addEventListener(AgoraEventListener listener) {
        if (eventHandler != null)
            eventHandler.addEventListener(listener);
    }

    public void removeEventListener(AgoraEventListener listener) {
        if (eventHandler != null)
            eventHandler.removeEventListener(listener);
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String id){this.appId = id;}

    public String getAppId() {
        return appId;
    }

    private String appId;
    private String channelName;
    private String token;
}
