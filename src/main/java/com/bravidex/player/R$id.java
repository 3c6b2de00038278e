/*
 * Holds Android view ID constants that code passes to findViewById to reach views declared in
 * layouts.
 */
package com.bravidex.player;

public final class R$id {
    /**
     * A lookup with an ID that is absent from the inflated layout returns null, so these values
     * must stay in step with the layout files.
     */
    public static final int cloudVideoView = 2131362064;
    public static final int iv_seek_direction = 2131362681;
    public static final int player_duration = 2131363200;
    public static final int player_lock_screen = 2131363201;
    public static final int player_pause = 2131363202;
    public static final int player_progress = 2131363203;
    public static final int player_seek_bar = 2131363204;
    public static final int system_ui_image = 2131363703;
    public static final int system_ui_seek_bar = 2131363704;
    public static final int system_ui_title = 2131363705;
    public static final int tv_seek_current_progress = 2131364273;
    public static final int tv_seek_duration = 2131364274;
    public static final int video_back = 2131364449;
    public static final int video_controller = 2131364452;
    public static final int video_controller_bottom = 2131364453;
    public static final int video_controller_error = 2131364454;
    public static final int video_controller_title = 2131364455;
    public static final int video_error_info = 2131364456;
    public static final int video_error_retry = 2131364457;
    public static final int video_full_screen = 2131364458;
    public static final int video_loading = 2131364459;
    public static final int video_progress_overlay = 2131364461;
    public static final int video_system_overlay = 2131364462;
    public static final int video_title = 2131364464;

    /**
     * The private constructor blocks instances; the class exists only for its static int fields.
     */
    private R$id() {
    }
}
