/*
 * Holds Android color resource IDs as int constants, so code can refer to colors by name.
 */
package com.bravidex.player;

public final class R$color {
    public static final int bg_video_controller = 2131099694;
    public static final int bg_video_controller_divider = 2131099695;
    public static final int black = 2131099696;
    public static final int colorAccent = 2131099709;
    public static final int colorPrimary = 2131099710;
    public static final int colorPrimaryDark = 2131099711;
    public static final int color_efefef = 2131099725;
    public static final int transparent = 2131099890;
    public static final int white = 2131099924;

    /**
     * The private constructor stops instances, since the class only carries constants.
     */
    private R$color() {
    }
}
