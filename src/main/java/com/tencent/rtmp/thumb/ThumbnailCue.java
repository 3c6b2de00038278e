package com.tencent.rtmp.thumb;

/**
 * One WebVTT cue: its time span and the part of a sprite image that shows it.
 */
class ThumbnailCue {
    float startTime;
    float endTime;
    String content;
    String imageName;
    int x;
    int y;
    int width;
    int height;
}
