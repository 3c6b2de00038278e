package com.melvodex.uikit.youth.banner;

import androidx.viewpager.widget.ViewPager;

/** {@link Transformer} constants under their short names. */
public class mdkkdkdmddmkm_2 {

    public static final Class<? extends ViewPager.PageTransformer> mmdmddkmkdkdd = Transformer.DEFAULT;
}
