/*
 * Holds a table of int constants for the com.telrolia.scankit package on Android, one public
 * static final field per drawable resource, with no state or behaviour beyond these values. A
 * caller reads a field by name to get the int that identifies one drawable. Fields are listed
 * alphabetically by name, and their values rise strictly along that same order, from 0x7f070006 to
 * 0x7f070136, so no two fields share a value. Each field is a compile-time constant, so its value
 * is copied into any class that uses it when that class is compiled.
 */
package com.telrolia.scankit;

/**
 * Being final, together with the private constructor at the end, leaves the class with no
 * instances and no subclasses, so every member is reached statically, as in
 * R$drawable.scankit_back. The fields are constant expressions, so callers may use them as switch
 * case labels. A changed value only reaches other classes once those classes are recompiled.
 */
public final class R$drawable {
        /**
         * The abc_ group spans 0x7f070006 to 0x7f070054. As a worked conversion for logs that
         * print IDs in decimal, 0x7f070006 is 0x7f000000 + 0x070006, which is 2130706432 + 458758
         * = 2131165190.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
        public static final int abc_action_bar_item_background_material = 0x7f070007;
        public static final int abc_btn_borderless_material = 0x7f070008;
        public static final int abc_btn_check_material = 0x7f070009;
        public static final int abc_btn_check_material_anim = 0x7f07000a;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
        public static final int abc_btn_colored_material = 0x7f07000d;
        public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
        public static final int abc_btn_radio_material = 0x7f07000f;
        public static final int abc_btn_radio_material_anim = 0x7f070010;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
        public static final int abc_cab_background_internal_bg = 0x7f070015;
        public static final int abc_cab_background_top_material = 0x7f070016;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
        public static final int abc_control_background_material = 0x7f070018;
        public static final int abc_dialog_material_background = 0x7f070019;
        public static final int abc_edit_text_material = 0x7f07001a;
        public static final int abc_ic_ab_back_material = 0x7f07001b;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
        public static final int abc_ic_clear_material = 0x7f07001d;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
        public static final int abc_ic_go_search_api_material = 0x7f07001f;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
        public static final int abc_ic_menu_overflow_material = 0x7f070022;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
        public static final int abc_ic_search_api_material = 0x7f070026;
        public static final int abc_ic_voice_search_api_material = 0x7f070027;
        public static final int abc_item_background_holo_dark = 0x7f070028;
        public static final int abc_item_background_holo_light = 0x7f070029;
        public static final int abc_list_divider_material = 0x7f07002a;
        public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
        public static final int abc_list_focused_holo = 0x7f07002c;
        public static final int abc_list_longpressed_holo = 0x7f07002d;
        public static final int abc_list_pressed_holo_dark = 0x7f07002e;
        public static final int abc_list_pressed_holo_light = 0x7f07002f;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
        public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
        public static final int abc_list_selector_holo_dark = 0x7f070034;
        public static final int abc_list_selector_holo_light = 0x7f070035;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
        public static final int abc_popup_background_mtrl_mult = 0x7f070037;
        public static final int abc_ratingbar_indicator_material = 0x7f070038;
        public static final int abc_ratingbar_material = 0x7f070039;
        public static final int abc_ratingbar_small_material = 0x7f07003a;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
        public static final int abc_seekbar_thumb_material = 0x7f070040;
        public static final int abc_seekbar_tick_mark_material = 0x7f070041;
        public static final int abc_seekbar_track_material = 0x7f070042;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
        public static final int abc_spinner_textfield_background_material = 0x7f070044;
        /**
         * Values are not always consecutive: 0x7f070044 on the line above is followed here by
         * 0x7f070047. Code must never derive one ID by adding an offset to another, and should
         * always name the field it wants.
         */
        public static final int abc_switch_thumb_material = 0x7f070047;
        public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
        public static final int abc_tab_indicator_material = 0x7f070049;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
        public static final int abc_text_cursor_material = 0x7f07004b;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
        public static final int abc_textfield_search_material = 0x7f070053;
        public static final int abc_vector_test = 0x7f070054;
        /**
         * The hide and show fields are adjacent in value, 0x7f070062 and 0x7f070063, only because
         * of their alphabetical placement. A toggle between them must refer to each by name rather
         * than computing one from the other.
         */
        public static final int avd_hide_password = 0x7f070062;
        public static final int avd_show_password = 0x7f070063;
        /**
         * The eight btn_ fields run without a gap from 0x7f07006d to 0x7f070074. Their static and
         * _animation variants interleave here only because the list is sorted by name.
         */
        public static final int btn_checkbox_checked_mtrl = 0x7f07006d;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07006e;
        public static final int btn_checkbox_unchecked_mtrl = 0x7f07006f;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070070;
        public static final int btn_radio_off_mtrl = 0x7f070071;
        public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070072;
        public static final int btn_radio_on_mtrl = 0x7f070073;
        public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070074;
        /**
         * design_ic_visibility and design_ic_visibility_off differ by exactly one (0x7f070079 and
         * 0x7f07007a), but nothing in the class ties the two values together.
         */
        public static final int design_fab_background = 0x7f070078;
        public static final int design_ic_visibility = 0x7f070079;
        public static final int design_ic_visibility_off = 0x7f07007a;
        public static final int design_password_eye = 0x7f07007b;
        public static final int design_snackbar_background = 0x7f07007c;
        /**
         * The four dialoglib_ fields take 0x7f07007f through 0x7f070082 in name order. Renaming
         * one of them would move it elsewhere in this alphabetical list.
         */
        public static final int dialoglib_bg_loading = 0x7f07007f;
        public static final int dialoglib_bg_selector = 0x7f070080;
        public static final int dialoglib_bg_white_radius_2 = 0x7f070081;
        public static final int dialoglib_line_gray = 0x7f070082;
        /**
         * The ic_ group starts at 0x7f07008f, which is ten above dialoglib_line_gray at
         * 0x7f070082. The values of neighbouring groups carry no fixed spacing.
         */
        public static final int ic_clock_black_24dp = 0x7f07008f;
        public static final int ic_keyboard_black_24dp = 0x7f070090;
        public static final int ic_mtrl_checked_circle = 0x7f070091;
        public static final int ic_mtrl_chip_checked_black = 0x7f070092;
        public static final int ic_mtrl_chip_checked_circle = 0x7f070093;
        public static final int ic_mtrl_chip_close_circle = 0x7f070094;
        public static final int imgsel_divider_split_line = 0x7f070096;
        /**
         * The material_ group begins at 0x7f0700cc and runs without a gap to 0x7f0700d5, a span of
         * ten values for ten fields.
         */
        public static final int material_cursor_drawable = 0x7f0700cc;
        public static final int material_ic_calendar_black_24dp = 0x7f0700cd;
        public static final int material_ic_clear_black_24dp = 0x7f0700ce;
        public static final int material_ic_edit_black_24dp = 0x7f0700cf;
        public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700d0;
        public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700d1;
        public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700d2;
        public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700d3;
        public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0700d4;
        public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0700d5;
        /**
         * The mtrl_ values skip 0x7f0700dc between mtrl_ic_error and mtrl_popupmenu_background.
         * This is another case where adjacency in the list does not mean adjacency in value.
         */
        public static final int mtrl_dialog_background = 0x7f0700d6;
        public static final int mtrl_dropdown_arrow = 0x7f0700d7;
        public static final int mtrl_ic_arrow_drop_down = 0x7f0700d8;
        public static final int mtrl_ic_arrow_drop_up = 0x7f0700d9;
        public static final int mtrl_ic_cancel = 0x7f0700da;
        public static final int mtrl_ic_error = 0x7f0700db;
        public static final int mtrl_popupmenu_background = 0x7f0700dd;
        public static final int mtrl_popupmenu_background_dark = 0x7f0700de;
        public static final int mtrl_tabs_default_indicator = 0x7f0700df;
        public static final int navigation_empty_icon = 0x7f0700e0;
        /**
         * The notification_ fields are spread unevenly, with 0x7f0700e7 followed by 0x7f0700e9 and
         * then 0x7f0700ee. Any lookup table keyed on these IDs must store each value explicitly.
         */
        public static final int notification_action_background = 0x7f0700e1;
        public static final int notification_bg = 0x7f0700e2;
        public static final int notification_bg_low = 0x7f0700e3;
        public static final int notification_bg_low_normal = 0x7f0700e4;
        public static final int notification_bg_low_pressed = 0x7f0700e5;
        public static final int notification_bg_normal = 0x7f0700e6;
        public static final int notification_bg_normal_pressed = 0x7f0700e7;
        public static final int notification_icon_background = 0x7f0700e9;
        public static final int notification_template_icon_bg = 0x7f0700ee;
        public static final int notification_template_icon_low_bg = 0x7f0700ef;
        public static final int notification_tile_bg = 0x7f0700f0;
        public static final int notify_panel_notification_icon_bg = 0x7f0700f1;
        /**
         * The scankit_ prefix matches the last segment of the package name. Its 23 fields fill
         * 0x7f070101 to 0x7f070117 with no gap: 0x117 - 0x101 = 22, plus one for the first entry.
         */
        public static final int scankit_appbar_pressed_selected = 0x7f070101;
        public static final int scankit_appbar_pressed_shape = 0x7f070102;
        public static final int scankit_back = 0x7f070103;
        public static final int scankit_dialog_bg = 0x7f070104;
        /**
         * scankit_flash_selected_selector2 and scankit_flash_selector are distinct drawables with
         * adjacent values. The trailing 2 is part of the name and must be spelled as it stands.
         */
        public static final int scankit_flash_selected_selector2 = 0x7f070105;
        public static final int scankit_flash_selector = 0x7f070106;
        /**
         * The flashlight layer and plain flashlight fields come in off/on pairs, off first by
         * alphabetical order (0x7f070107/0x7f070108, 0x7f070109/0x7f07010a). Swapping the two
         * names in a caller inverts the shown state without any error at compile time.
         */
        public static final int scankit_flashlight_layer_off = 0x7f070107;
        public static final int scankit_flashlight_layer_on = 0x7f070108;
        public static final int scankit_flashlight_off = 0x7f070109;
        public static final int scankit_flashlight_on = 0x7f07010a;
        public static final int scankit_gradient_above = 0x7f07010b;
        public static final int scankit_gradient_below = 0x7f07010c;
        public static final int scankit_hivision_light = 0x7f07010d;
        public static final int scankit_ic_back = 0x7f07010e;
        /**
         * scankit_ic_light_off and scankit_ic_light_on form another off/on pair at 0x7f07010f and
         * 0x7f070110, separate from the flashlight pairs above.
         */
        public static final int scankit_ic_light_off = 0x7f07010f;
        public static final int scankit_ic_light_on = 0x7f070110;
        public static final int scankit_ic_photo = 0x7f070111;
        public static final int scankit_off_scan_lebal = 0x7f070112;
        public static final int scankit_off_scan_lebal_unselect = 0x7f070113;
        public static final int scankit_photo = 0x7f070114;
        public static final int scankit_scan_light = 0x7f070115;
        public static final int scankit_scan_tail = 0x7f070116;
        public static final int scankit_shape_view_frame = 0x7f070117;
        /**
         * test_custom_background sits at 0x7f07012a, jumping past the values after
         * scankit_shape_view_frame at 0x7f070117. It is a regular constant like every other field.
         */
        public static final int test_custom_background = 0x7f07012a;
        /**
         * The dark and light tooltip frames are adjacent in value, 0x7f07012b and 0x7f07012c, and
         * a caller chooses between them by name.
         */
        public static final int tooltip_frame_dark = 0x7f07012b;
        public static final int tooltip_frame_light = 0x7f07012c;
        /**
         * The widget indicator pair holds the two highest values in the table. The last,
         * 0x7f070136, is 2130706432 + 459062 = 2131165494 in decimal. Every value here is positive
         * and nonzero, since all stay below 0x80000000.
         */
        public static final int widget_indicator_selected = 0x7f070135;
        public static final int widget_indicator_unselected = 0x7f070136;

        /**
         * The private constructor blocks instantiation from outside, and it is the only
         * constructor, so the class cannot be created or extended elsewhere.
         */
        private R$drawable() {}
    }
