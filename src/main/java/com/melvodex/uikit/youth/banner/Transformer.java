package com.melvodex.uikit.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page change animations for {@link Banner#setBannerAnimation}. */
public class Transformer {

    /** Plain slide: pages move with the finger, unchanged. */
    public static final Class<? extends ViewPager.PageTransformer> DEFAULT = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
        }
    }
}
