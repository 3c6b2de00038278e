/*
 * Holds Android drawable resource IDs as int constants, for any API that takes a drawable ID, such
 * as setting a view's image or background.
 */
package com.bravidex.player;

public final class R$drawable {
    /**
     * Each value must match its entry in the app's resource table; an edited number would load a
     * different drawable or fail with a resource-not-found error.
     */
    public static final int bg_bottom_shadow = 2131231050;
    public static final int bg_top_shadow = 2131231052;
    public static final int bg_video_progress_dialog = 2131231053;
    public static final int correct_bg_video_controller = 2131231064;
    public static final int correct_white_stroke = 2131231065;
    public static final int ic_back_white = 2131231089;
    public static final int ic_launcher = 2131231090;
    public static final int ic_music_close = 2131231094;
    public static final int ic_video_back = 2131231095;
    public static final int ic_video_fullscreen = 2131231096;
    public static final int ic_video_pause = 2131231097;
    public static final int ic_video_play = 2131231098;
    public static final int ic_video_speed = 2131231099;
    public static final int media_thumb = 2131231400;
    public static final int oval_gray_solid = 2131231717;
    public static final int oval_lightred_solid = 2131231718;
    public static final int oval_red_stroke = 2131231719;
    public static final int oval_white_stroke = 2131231720;
    public static final int player_system_ui_progressbar = 2131231804;
    public static final int system_ui_brightness = 2131231906;
    public static final int system_ui_no_volume = 2131231907;
    public static final int system_ui_volume = 2131231908;
    public static final int video_locked = 2131232131;
    public static final int video_progressbar = 2131232132;
    public static final int video_unlock = 2131232133;

    /**
     * Private, so the class is never instantiated; only the static fields are meant to be read.
     */
    private R$drawable() {
    }
}
