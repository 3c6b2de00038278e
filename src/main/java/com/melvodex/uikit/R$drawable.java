/*
 * Maps drawable resource names to fixed int IDs, so UI code can pass a name-checked constant to
 * resource lookups instead of a raw number. Each ID follows the Android resource ID layout:
 * package byte 0x7f, type byte 0x08, then an entry index. Most fields have constant initializers,
 * which javac folds into any class that reads them. The twelve blank finals are instead filled by
 * the static block, so reading one is a runtime field read that first initializes this class. The
 * private constructor leaves the class as a holder of static values only.
 */
package com.melvodex.uikit;

/**
 * IDs rise as the field names rise in character order, so neighbouring names usually get
 * neighbouring entry indices. The run breaks wherever the name prefix changes: abc_vector_test at
 * 0x7f080059 is followed by avd_hide_password at 0x7f080120.
 */
public final class R$drawable {
  /**
   * A constant initializer like this one makes the field a compile-time constant. A reading class
   * gets the literal copied into its own bytecode, and the value can serve as a switch case label.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  public static final int abc_vector_test = 0x7f080059;
  
  /**
   * The entry index jumps here from 0x59 to 0x120. An ID therefore cannot be worked out by adding
   * an offset to an earlier field; always name the field.
   */
  public static final int avd_hide_password = 0x7f080120;
  
  public static final int avd_show_password = 0x7f080121;
  
  public static final int brvah_sample_footer_loading = 0x7f08014e;
  
  public static final int brvah_sample_footer_loading_progress = 0x7f08014f;
  
  public static final int design_bottom_navigation_item_background = 0x7f08015a;
  
  public static final int design_fab_background = 0x7f08015b;
  
  public static final int design_ic_visibility = 0x7f08015c;
  
  public static final int design_ic_visibility_off = 0x7f08015d;
  
  public static final int design_password_eye = 0x7f08015e;
  
  public static final int design_snackbar_background = 0x7f08015f;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f080173;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f080174;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080175;
  
  public static final int mtrl_snackbar_background = 0x7f0802f9;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0802fa;
  
  public static final int navigation_empty_icon = 0x7f0802fb;
  
  public static final int notification_action_background = 0x7f0803d9;
  
  public static final int notification_bg = 0x7f0803da;
  
  public static final int notification_bg_low = 0x7f0803db;
  
  public static final int notification_bg_low_normal = 0x7f0803dc;
  
  public static final int notification_bg_low_pressed = 0x7f0803dd;
  
  public static final int notification_bg_normal = 0x7f0803de;
  
  public static final int notification_bg_normal_pressed = 0x7f0803df;
  
  public static final int notification_icon_background = 0x7f0803e0;
  
  public static final int notification_template_icon_bg = 0x7f0803e1;
  
  public static final int notification_template_icon_low_bg = 0x7f0803e2;
  
  public static final int notification_tile_bg = 0x7f0803e3;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0803e4;
  
  public static final int selector_pickerview_btn = 0x7f08049b;
  
  public static final int shape_point_normal = 0x7f08049c;
  
  public static final int shape_point_select = 0x7f08049d;
  
  public static final int tooltip_frame_dark = 0x7f0804ad;
  
  public static final int tooltip_frame_light = 0x7f0804ae;
  
  public static final int uikit_agora_shape_commom_dialog_right_btn = 0x7f0804bc;
  
  public static final int uikit_agora_shape_common_dialog_left_btn = 0x7f0804bd;
  
  public static final int uikit_banner_black_background = 0x7f0804be;
  
  public static final int uikit_bg_action_sheet_list_item = 0x7f0804bf;
  
  public static final int uikit_bg_alert_dialog = 0x7f0804c0;
  
  public static final int uikit_bg_live = 0x7f0804c1;
  
  public static final int uikit_bg_live_item_status_tag_view = 0x7f0804c2;
  
  /**
   * This field has no initializer, so it is not a compile-time constant. Readers fetch it with a
   * field read instead of an inlined literal, the read triggers class initialization, and the
   * field cannot be used as a switch case label. The static block must assign it exactly once, or
   * the class does not compile.
   */
  public static final int uikit_bg_red_dot_view;
  
  public static final int uikit_bg_refresh_loading;
  
  public static final int uikit_bg_tab_item_default_background;
  
  public static final int uikit_circle_dot_busy = 0x7f0804c6;
  
  /**
   * The static block sets this to 0x7f0804c7. That fills the slot between uikit_circle_dot_busy
   * (0x7f0804c6) and uikit_circle_dot_on_line (0x7f0804c8), so the ascending order holds.
   */
  public static final int uikit_circle_dot_off_line;
  
  public static final int uikit_circle_dot_on_line = 0x7f0804c8;
  
  public static final int uikit_circle_dot_party = 0x7f0804c9;
  
  /**
   * The static block gives the three indicator colors 0x7f0804ca, 0x7f0804cb and 0x7f0804cc,
   * directly after uikit_circle_dot_party at 0x7f0804c9.
   */
  public static final int uikit_circle_indicator_radius_color_black;
  
  public static final int uikit_circle_indicator_radius_color_gray;
  
  public static final int uikit_circle_indicator_radius_color_white;
  
  public static final int uikit_common_divider_gray = 0x7f0804cd;
  
  public static final int uikit_corner_8_white = 0x7f0804ce;
  
  public static final int uikit_cursor = 0x7f0804cf;
  
  /**
   * The static block gives the fields from uikit_gray_radius through
   * uikit_selector_btn_dialog_secondary the values 0x7f0804d0 to 0x7f0804d3. They sit between
   * uikit_cursor (0x7f0804cf) and uikit_selector_check_box_01 (0x7f0804d4).
   */
  public static final int uikit_gray_radius;
  
  public static final int uikit_no_banner;
  
  public static final int uikit_selector_btn_dialog_main;
  
  public static final int uikit_selector_btn_dialog_secondary;
  
  public static final int uikit_selector_check_box_01 = 0x7f0804d4;
  
  public static final int uikit_selector_check_box_02 = 0x7f0804d5;
  
  public static final int uikit_selector_neg_btn_dialog_common_tip = 0x7f0804d6;
  
  public static final int uikit_selector_pos_btn_dialog_common_tip = 0x7f0804d7;
  
  /**
   * These level backgrounds are ordered by name characters, not by level number. The character '6'
   * sorts before '_', so 11_15 (0x7f0804d8) and 16_20 (0x7f0804d9) come before 1_5 (0x7f0804da),
   * while 6_10 lands at 0x7f0804de after 31_35. Code that picks a background for a level must map
   * each range to its field by name, not by stepping from 1_5.
   */
  public static final int uikit_shape_bg_level_11_15 = 0x7f0804d8;
  
  public static final int uikit_shape_bg_level_16_20 = 0x7f0804d9;
  
  public static final int uikit_shape_bg_level_1_5 = 0x7f0804da;
  
  public static final int uikit_shape_bg_level_21_25 = 0x7f0804db;
  
  public static final int uikit_shape_bg_level_26_30 = 0x7f0804dc;
  
  public static final int uikit_shape_bg_level_31_35 = 0x7f0804dd;
  
  public static final int uikit_shape_bg_level_6_10 = 0x7f0804de;
  
  public static final int uikit_shape_bg_level_fans_join = 0x7f0804df;
  
  public static final int uikit_shape_bg_level_new_user = 0x7f0804e0;
  
  public static final int uikit_shape_corner_14_solid_white = 0x7f0804e1;
  
  /**
   * The static block sets this to 0x7f0804e2, one past uikit_shape_corner_14_solid_white.
   */
  public static final int uikit_white_radius;
  
  /**
   * This entry index, 0x575, is far above the uikit run ending at 0x4e2, which again shows that
   * indices are sparse across the class.
   */
  public static final int userinfo_studio_gift_empty = 0x7f080575;
  
  static {
    // This block runs once, during class initialization, before any outside code can read the
    // twelve blank finals. The assignments do not depend on each other, so their order does not
    // matter. Dropping any one of them leaves that final unassigned and stops compilation.
    uikit_bg_red_dot_view = 0x7f0804c3;
    uikit_bg_refresh_loading = 0x7f0804c4;
    uikit_bg_tab_item_default_background = 0x7f0804c5;
    uikit_circle_dot_off_line = 0x7f0804c7;
    uikit_circle_indicator_radius_color_black = 0x7f0804ca;
    uikit_circle_indicator_radius_color_gray = 0x7f0804cb;
    uikit_circle_indicator_radius_color_white = 0x7f0804cc;
    uikit_gray_radius = 0x7f0804d0;
    uikit_no_banner = 0x7f0804d1;
    uikit_selector_btn_dialog_main = 0x7f0804d2;
    uikit_selector_btn_dialog_secondary = 0x7f0804d3;
    uikit_white_radius = 0x7f0804e2;
  }
  
  /**
   * The constructor is private and empty, so no instance can be created and all access goes
   * through the static fields.
   */
  private R$drawable() {}
}
