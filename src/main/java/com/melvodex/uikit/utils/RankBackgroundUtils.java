package com.melvodex.uikit.utils;

import com.melvodex.uikit.R;

/**
 * Background art of a user's or anchor's level badge, one per band of five levels.
 * The kit has one set of level art, used for both user and anchor (goddess) levels.
 */
public class RankBackgroundUtils {

    private static final int[] BANDS = {
            R.drawable.uikit_shape_bg_level_1_5,
            R.drawable.uikit_shape_bg_level_6_10,
            R.drawable.uikit_shape_bg_level_11_15,
            R.drawable.uikit_shape_bg_level_16_20,
            R.drawable.uikit_shape_bg_level_21_25,
            R.drawable.uikit_shape_bg_level_26_30,
            R.drawable.uikit_shape_bg_level_31_35,
    };

    public static int getRankBackground(int level, boolean isGoddess) {
        if (level <= 0) {
            return R.drawable.uikit_shape_bg_level_new_user;
        }
        return BANDS[Math.min((level - 1) / 5, BANDS.length - 1)];
    }

    public static int getRankResId(int level, boolean isGoddess) {
        return getRankBackground(level, isGoddess);
    }

    public static int getRankBackgroundRes(int level, boolean isGoddess) {
        return getRankBackground(level, isGoddess);
    }

    public static int getBackgroundRes(int level, boolean isGoddess) {
        return getRankBackground(level, isGoddess);
    }

    public static int getBackground(int level, boolean isGoddess) {
        return getRankBackground(level, isGoddess);
    }
}
