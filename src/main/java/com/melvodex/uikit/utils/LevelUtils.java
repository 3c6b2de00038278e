package com.melvodex.uikit.utils;

/** The level badge art of {@link RankBackgroundUtils}, under the name some callers use. */
public class LevelUtils extends RankBackgroundUtils {
}
