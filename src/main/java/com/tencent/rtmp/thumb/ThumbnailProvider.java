package com.tencent.rtmp.thumb;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Gives the preview picture for a play position.
 */
public interface ThumbnailProvider {

    Bitmap getThumbnail(float time);

    void release();

    void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls);
}
