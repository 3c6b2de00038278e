package com.melvodex.uikit.youth.banner.kddkmkmm;

/** Click on a banner page (the banner's click listener under its short name). */
public interface mdkkdkdmddmkm_2 {

    void mmdmddkmkdkdd(int position);
}
