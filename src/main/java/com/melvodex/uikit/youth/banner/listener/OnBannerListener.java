package com.melvodex.uikit.youth.banner.listener;

/** Click on a banner page; {@code position} indexes the list given to setImages. */
public interface OnBannerListener {

    void onBannerClick(int position);
}
