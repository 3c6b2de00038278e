/*
 * Holds Android layout resource IDs as int constants, passed to inflation calls to build view
 * trees from layout files.
 */
package com.bravidex.player;

public final class R$layout {
    public static final int video_control_super_player_view = 2131559158;
    public static final int video_controller_bottom = 2131559159;
    public static final int video_controller_error = 2131559160;
    public static final int video_controller_loading = 2131559161;
    public static final int video_overlay_progress = 2131559162;
    public static final int video_overlay_system = 2131559163;
    public static final int video_player_video_media_controller = 2131559164;
    public static final int video_super_player_view = 2131559165;

    /**
     * The private constructor blocks instances of this constant holder.
     */
    private R$layout() {
    }
}
