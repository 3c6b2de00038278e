package com.netease.nrtc.engine.rawapi;

/** Gets each result of a network probe run (200 for a probe that reached its address). */
public interface IRtcNetDetectHandler {
    void onDetectResult(int resCode, RtcNetDetectResult result);
}
