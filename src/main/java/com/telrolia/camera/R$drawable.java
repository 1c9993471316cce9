/*
 * Holds named int constants, one per drawable name, and computes nothing at run time. Each value
 * is distinct, and the values rise in the same order as the names are declared, which is
 * alphabetical. Every field is a static final int set from a literal, so it is a compile-time
 * constant: the Java compiler copies the number into each class that uses it, reading it does not
 * load this class, and classes already compiled against an old value keep that value until they
 * are recompiled.
 */
package com.telrolia.camera;

/**
 * Marked final so no subclass can add or shadow fields; every member is static, so the type serves
 * only as a namespace and code reaches each value as R$drawable.name.
 */
public final class R$drawable {
  /**
   * The abc_ group has no gaps: 79 names, from this one at 2131165190 up to abc_vector_test at
   * 2131165268, each exactly one more than the one before. Within this group the offset from the
   * first value equals the position in declaration order; for example, abc_btn_check_material is
   * 2131165190 plus 3.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

  public static final int abc_action_bar_item_background_material = 2131165191;

  public static final int abc_btn_borderless_material = 2131165192;

  public static final int abc_btn_check_material = 2131165193;

  public static final int abc_btn_check_material_anim = 2131165194;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

  public static final int abc_btn_colored_material = 2131165197;

  public static final int abc_btn_default_mtrl_shape = 2131165198;

  public static final int abc_btn_radio_material = 2131165199;

  public static final int abc_btn_radio_material_anim = 2131165200;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

  public static final int abc_cab_background_internal_bg = 2131165205;

  public static final int abc_cab_background_top_material = 2131165206;

  public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

  public static final int abc_control_background_material = 2131165208;

  public static final int abc_dialog_material_background = 2131165209;

  public static final int abc_edit_text_material = 2131165210;

  public static final int abc_ic_ab_back_material = 2131165211;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

  public static final int abc_ic_clear_material = 2131165213;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

  public static final int abc_ic_go_search_api_material = 2131165215;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

  public static final int abc_ic_menu_overflow_material = 2131165218;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

  public static final int abc_ic_search_api_material = 2131165222;

  public static final int abc_ic_voice_search_api_material = 2131165223;

  public static final int abc_item_background_holo_dark = 2131165224;

  public static final int abc_item_background_holo_light = 2131165225;

  public static final int abc_list_divider_material = 2131165226;

  public static final int abc_list_divider_mtrl_alpha = 2131165227;

  public static final int abc_list_focused_holo = 2131165228;

  public static final int abc_list_longpressed_holo = 2131165229;

  public static final int abc_list_pressed_holo_dark = 2131165230;

  public static final int abc_list_pressed_holo_light = 2131165231;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165232;

  public static final int abc_list_selector_background_transition_holo_light = 2131165233;

  public static final int abc_list_selector_disabled_holo_dark = 2131165234;

  public static final int abc_list_selector_disabled_holo_light = 2131165235;

  public static final int abc_list_selector_holo_dark = 2131165236;

  public static final int abc_list_selector_holo_light = 2131165237;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;

  public static final int abc_popup_background_mtrl_mult = 2131165239;

  public static final int abc_ratingbar_indicator_material = 2131165240;

  public static final int abc_ratingbar_material = 2131165241;

  public static final int abc_ratingbar_small_material = 2131165242;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165247;

  public static final int abc_seekbar_thumb_material = 2131165248;

  public static final int abc_seekbar_tick_mark_material = 2131165249;

  public static final int abc_seekbar_track_material = 2131165250;

  public static final int abc_spinner_mtrl_am_alpha = 2131165251;

  public static final int abc_spinner_textfield_background_material = 2131165252;

  public static final int abc_star_black_48dp = 2131165253;

  public static final int abc_star_half_black_48dp = 2131165254;

  public static final int abc_switch_thumb_material = 2131165255;

  public static final int abc_switch_track_mtrl_alpha = 2131165256;

  public static final int abc_tab_indicator_material = 2131165257;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165258;

  public static final int abc_text_cursor_material = 2131165259;

  public static final int abc_text_select_handle_left_mtrl = 2131165260;

  public static final int abc_text_select_handle_middle_mtrl = 2131165261;

  public static final int abc_text_select_handle_right_mtrl = 2131165262;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165263;

  public static final int abc_textfield_default_mtrl_alpha = 2131165264;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;

  public static final int abc_textfield_search_material = 2131165267;

  /**
   * This value ends the unbroken run. The next constant, avd_hide_password, jumps by 14 to
   * 2131165282, so one id cannot be reached by adding one to its neighbour across a group border.
   */
  public static final int abc_vector_test = 2131165268;

  /**
   * avd_hide_password and avd_show_password differ only in one word, and their values differ by
   * one. Writing one name for the other still compiles and silently yields the other valid id.
   */
  public static final int avd_hide_password = 2131165282;

  public static final int avd_show_password = 2131165283;

  /**
   * The eight btn_ constants run from 2131165293 to 2131165300 with no gaps. Each is a distinct
   * constant expression, so any of them can serve together as case labels of one switch without a
   * duplicate-label error.
   */
  public static final int btn_checkbox_checked_mtrl = 2131165293;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165294;

  public static final int btn_checkbox_unchecked_mtrl = 2131165295;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165296;

  public static final int btn_radio_off_mtrl = 2131165297;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165298;

  public static final int btn_radio_on_mtrl = 2131165299;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165300;

  /**
   * The five design_ values run from 2131165304 through 2131165308. They start four above
   * btn_radio_on_to_off_mtrl_animation.
   */
  public static final int design_fab_background = 2131165304;

  public static final int design_ic_visibility = 2131165305;

  public static final int design_ic_visibility_off = 2131165306;

  public static final int design_password_eye = 2131165307;

  public static final int design_snackbar_background = 2131165308;

  /**
   * Here the sequence jumps by 19 to 2131165327, and the six ic_ values continue to 2131165332.
   */
  public static final int ic_clock_black_24dp = 2131165327;

  public static final int ic_keyboard_black_24dp = 2131165328;

  public static final int ic_mtrl_checked_circle = 2131165329;

  public static final int ic_mtrl_chip_checked_black = 2131165330;

  public static final int ic_mtrl_chip_checked_circle = 2131165331;

  public static final int ic_mtrl_chip_close_circle = 2131165332;

  /**
   * The material_ and mtrl_ groups, ten values each, join the navigation_ and notification_
   * entries after them. Together they form one unbroken run of 28 values, from 2131165388 to
   * 2131165415, even though the prefixes differ.
   */
  public static final int material_cursor_drawable = 2131165388;

  public static final int material_ic_calendar_black_24dp = 2131165389;

  public static final int material_ic_clear_black_24dp = 2131165390;

  public static final int material_ic_edit_black_24dp = 2131165391;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165392;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165393;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165394;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165395;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165396;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165397;

  /**
   * The sort order holds across prefixes: material_ names come before mtrl_ names and their ids
   * are lower as well. Comparing two ids here with < therefore gives the same order as comparing
   * their names.
   */
  public static final int mtrl_dialog_background = 2131165398;

  public static final int mtrl_dropdown_arrow = 2131165399;

  public static final int mtrl_ic_arrow_drop_down = 2131165400;

  public static final int mtrl_ic_arrow_drop_up = 2131165401;

  public static final int mtrl_ic_cancel = 2131165402;

  public static final int mtrl_ic_error = 2131165403;

  public static final int mtrl_navigation_bar_item_background = 2131165404;

  public static final int mtrl_popupmenu_background = 2131165405;

  public static final int mtrl_popupmenu_background_dark = 2131165406;

  public static final int mtrl_tabs_default_indicator = 2131165407;

  public static final int navigation_empty_icon = 2131165408;

  public static final int notification_action_background = 2131165409;

  public static final int notification_bg = 2131165410;

  public static final int notification_bg_low = 2131165411;

  public static final int notification_bg_low_normal = 2131165412;

  public static final int notification_bg_low_pressed = 2131165413;

  public static final int notification_bg_normal = 2131165414;

  public static final int notification_bg_normal_pressed = 2131165415;

  /**
   * After notification_bg_normal_pressed at 2131165415 the numbering skips one value, so this id
   * is two above its neighbour. The following notification_template_icon_bg is five above this
   * one.
   */
  public static final int notification_icon_background = 2131165417;

  public static final int notification_template_icon_bg = 2131165422;

  public static final int notification_template_icon_low_bg = 2131165423;

  public static final int notification_tile_bg = 2131165424;

  public static final int notify_panel_notification_icon_bg = 2131165425;

  /**
   * permission_request_rational_background comes before permissionx_default_dialog_bg because '_'
   * sorts below 'x'. Their ids, 2131165427 and 2131165428, follow the same order.
   */
  public static final int permission_request_rational_background = 2131165427;

  public static final int permissionx_default_dialog_bg = 2131165428;

  /**
   * These two names share the shape_wat prefix but are separate identifiers, so each must be
   * written exactly as declared. Their ids are 2131165470 and 2131165471, a jump of 42 from
   * permissionx_default_dialog_bg.
   */
  public static final int shape_watemark_bg = 2131165470;

  public static final int shape_watermark_app_name_bg = 2131165471;

  /**
   * test_custom_background and the two tooltip_ frames are consecutive, 2131165482 to 2131165484.
   */
  public static final int test_custom_background = 2131165482;

  public static final int tooltip_frame_dark = 2131165483;

  public static final int tooltip_frame_light = 2131165484;

  /**
   * The four vector_ constants close the class at 2131165489 to 2131165492. This makes
   * vector_flash_on the largest value, and every constant lies between
   * abc_ab_share_pack_mtrl_alpha and it, inclusive.
   */
  public static final int vector_camera_switch = 2131165489;

  public static final int vector_flash_auto = 2131165490;

  public static final int vector_flash_off = 2131165491;

  public static final int vector_flash_on = 2131165492;

  /**
   * The private constructor stops other classes from creating instances. An instance would carry
   * nothing anyway, since no member belongs to an instance.
   */
  private R$drawable() {}
}
