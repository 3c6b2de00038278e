/*
 * Gives a video's path and title; it is Serializable, so it fits in Bundle extras.
 */
package com.bravidex.player.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoPath();
    String getVideoTitle();
}
