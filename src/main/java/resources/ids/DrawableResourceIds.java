/*
 * Int IDs for drawable resources, held as static constants. The values rise in declaration order
 * but have gaps between runs. Most are compile-time constants set where they are declared. Five
 * are blank finals assigned in the static block, so other classes read them at run time instead of
 * inlining them, and they cannot serve as switch case labels.
 */
package resources.ids;

public final class DrawableResourceIds {
  /**
   * Opens a run of consecutive values from 2131165190 to 2131165275.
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

  public static final int abc_ic_star_black_16dp = 2131165223;

  public static final int abc_ic_star_black_36dp = 2131165224;

  public static final int abc_ic_star_black_48dp = 2131165225;

  public static final int abc_ic_star_half_black_16dp = 2131165226;

  public static final int abc_ic_star_half_black_36dp = 2131165227;

  public static final int abc_ic_star_half_black_48dp = 2131165228;

  public static final int abc_ic_voice_search_api_material = 2131165229;

  public static final int abc_item_background_holo_dark = 2131165230;

  public static final int abc_item_background_holo_light = 2131165231;

  public static final int abc_list_divider_material = 2131165232;

  public static final int abc_list_divider_mtrl_alpha = 2131165233;

  public static final int abc_list_focused_holo = 2131165234;

  public static final int abc_list_longpressed_holo = 2131165235;

  public static final int abc_list_pressed_holo_dark = 2131165236;

  public static final int abc_list_pressed_holo_light = 2131165237;

  public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

  public static final int abc_list_selector_background_transition_holo_light = 2131165239;

  public static final int abc_list_selector_disabled_holo_dark = 2131165240;

  public static final int abc_list_selector_disabled_holo_light = 2131165241;

  public static final int abc_list_selector_holo_dark = 2131165242;

  public static final int abc_list_selector_holo_light = 2131165243;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

  public static final int abc_popup_background_mtrl_mult = 2131165245;

  public static final int abc_ratingbar_indicator_material = 2131165246;

  public static final int abc_ratingbar_material = 2131165247;

  public static final int abc_ratingbar_small_material = 2131165248;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

  public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

  public static final int abc_seekbar_thumb_material = 2131165254;

  public static final int abc_seekbar_tick_mark_material = 2131165255;

  public static final int abc_seekbar_track_material = 2131165256;

  public static final int abc_spinner_mtrl_am_alpha = 2131165257;

  public static final int abc_spinner_textfield_background_material = 2131165258;

  public static final int abc_switch_thumb_material = 2131165259;

  public static final int abc_switch_track_mtrl_alpha = 2131165260;

  public static final int abc_tab_indicator_material = 2131165261;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

  public static final int abc_text_cursor_material = 2131165263;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

  public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

  public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

  public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

  public static final int abc_textfield_default_mtrl_alpha = 2131165271;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

  public static final int abc_textfield_search_material = 2131165274;

  public static final int abc_vector_test = 2131165275;

  /**
   * The sequence jumps here; values after this point keep rising, but not always by one.
   */
  public static final int avd_hide_password = 2131165289;

  public static final int avd_show_password = 2131165290;

  public static final int btn_checkbox_checked_mtrl = 2131165299;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165300;

  public static final int btn_checkbox_unchecked_mtrl = 2131165301;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165302;

  public static final int btn_radio_off_mtrl = 2131165305;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131165306;

  public static final int btn_radio_on_mtrl = 2131165307;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131165308;

  public static final int design_bottom_navigation_item_background = 2131165349;

  public static final int design_fab_background = 2131165350;

  public static final int design_ic_visibility = 2131165351;

  public static final int design_ic_visibility_off = 2131165352;

  /**
   * Blank final, set in the static block to the value between its two neighbours.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 2131165354;

  public static final int ic_clock_black_24dp = 2131165403;

  public static final int ic_keyboard_black_24dp = 2131165406;

  public static final int ic_mtrl_checked_circle = 2131165408;

  public static final int ic_mtrl_chip_checked_black = 2131165409;

  public static final int ic_mtrl_chip_checked_circle = 2131165410;

  public static final int ic_mtrl_chip_close_circle = 2131165411;

  public static final int material_cursor_drawable = 2131165529;

  public static final int material_ic_calendar_black_24dp = 2131165530;

  public static final int material_ic_clear_black_24dp = 2131165531;

  public static final int material_ic_edit_black_24dp = 2131165532;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165533;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165534;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165535;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165536;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131165537;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131165538;

  public static final int mtrl_dialog_background = 2131165556;

  /**
   * Blank final, assigned together with the next field in the static block so that the two follow
   * the value of mtrl_dialog_background.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down;

  public static final int mtrl_ic_arrow_drop_up = 2131165559;

  /**
   * Blank final, set in the static block to the value between mtrl_ic_arrow_drop_up and
   * mtrl_ic_error.
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_error = 2131165561;

  public static final int mtrl_popupmenu_background = 2131165562;

  public static final int mtrl_popupmenu_background_dark = 2131165563;

  public static final int mtrl_tabs_default_indicator = 2131165564;

  /**
   * Blank final whose static-block value directly follows mtrl_tabs_default_indicator.
   */
  public static final int navigation_empty_icon;

  public static final int notification_action_background = 2131165578;

  public static final int notification_bg = 2131165579;

  public static final int notification_bg_low = 2131165580;

  public static final int notification_bg_low_normal = 2131165581;

  public static final int notification_bg_low_pressed = 2131165582;

  public static final int notification_bg_normal = 2131165583;

  public static final int notification_bg_normal_pressed = 2131165584;

  public static final int notification_icon_background = 2131165585;

  public static final int notification_template_icon_bg = 2131165586;

  public static final int notification_template_icon_low_bg = 2131165587;

  public static final int notification_tile_bg = 2131165588;

  public static final int notify_panel_notification_icon_bg = 2131165589;

  public static final int test_custom_background = 2131165633;

  public static final int tooltip_frame_dark = 2131165638;

  public static final int tooltip_frame_light = 2131165639;

  static {
    // Every value assigned here fits the ascending order of the surrounding declarations, so
    // reordering or changing one would break that order.
    design_password_eye = 2131165353;
    mtrl_dropdown_arrow = 2131165557;
    mtrl_ic_arrow_drop_down = 2131165558;
    mtrl_ic_cancel = 2131165560;
    navigation_empty_icon = 2131165565;
  }
}
