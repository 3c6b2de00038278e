/*
 * Callbacks for room start, errors, incoming message senders and audience count changes.
 */
package com.obderen.agora.business.live.liveroom;

public interface LiveRoomListener {

    void onStart();

    void onError(String cause);

    void onMessageReceived(String sender);

    void onCountReceived(int audienceCount);
}
