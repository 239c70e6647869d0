/*
 * Maps each layout resource name to the int ID that Android calls taking a layout resource expect,
 * such as Activity.setContentView or LayoutInflater.inflate. Every constant is static final and
 * nothing else in the class holds state or runs logic. The values run one apart with no gaps, from
 * 0x7f0b0000 to 0x7f0b0199, which is 410 IDs. Callers refer to a layout through these names
 * instead of raw numbers, so a value may change between builds without breaking them. Nothing here
 * needs to be called in any order.
 */
package com.seldelix.new_file_transfer_20;

/**
 * Declared final with only static constants, so it cannot be subclassed. Its private constructor
 * means it is never instantiated, and it serves purely as a namespace for the IDs. The dollar sign
 * in the name is the binary name the JVM gives a nested class. Under that name, code refers to it
 * as R.layout.
 */
public final class R$layout {
  /**
   * Every value follows the Android resource ID layout 0xPPTTEEEE. The high byte 0x7f is the
   * application's own package, and 0x0b is the type byte that all entries in this class share. The
   * low 16 bits are the entry index, counting up by one per constant. For example, this first
   * entry has index 0x0000, and _xpopup_divider below has 0x000b, which is the twelfth entry.
   */
  public static final int _xpopup_adapter_text = 0x7f0b0000;

  public static final int _xpopup_adapter_text_match = 0x7f0b0001;

  public static final int _xpopup_attach_impl_list = 0x7f0b0002;

  public static final int _xpopup_attach_popup_view = 0x7f0b0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0b0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0b0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0b0007;

  public static final int _xpopup_center_impl_list = 0x7f0b0008;

  public static final int _xpopup_center_impl_loading = 0x7f0b0009;

  public static final int _xpopup_center_popup_view = 0x7f0b000a;

  /**
   * The index counts up through hexadecimal, so after 0x0009 comes 0x000a on the line above and
   * then this 0x000b. Reading a value as decimal gives the wrong position. This one is index 11,
   * and _xpopup_position_popup_view at 0x0010 is index 16.
   */
  public static final int _xpopup_divider = 0x7f0b000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0b000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;

  public static final int _xpopup_position_popup_view = 0x7f0b0010;

  /**
   * Entries with the abc_ prefix continue the same sequence directly from the _xpopup_ group, at
   * index 0x0011. The prefix does not reset or offset the numbering. Grouping by name is only a
   * naming pattern, not a separate ID range.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0011;

  public static final int abc_action_bar_up_container = 0x7f0b0012;

  public static final int abc_action_menu_item_layout = 0x7f0b0013;

  public static final int abc_action_menu_layout = 0x7f0b0014;

  public static final int abc_action_mode_bar = 0x7f0b0015;

  public static final int abc_action_mode_close_item_material = 0x7f0b0016;

  public static final int abc_activity_chooser_view = 0x7f0b0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

  public static final int abc_alert_dialog_material = 0x7f0b001a;

  public static final int abc_alert_dialog_title_material = 0x7f0b001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

  public static final int abc_dialog_title_material = 0x7f0b001d;

  public static final int abc_expanded_menu_layout = 0x7f0b001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

  public static final int abc_list_menu_item_icon = 0x7f0b0020;

  public static final int abc_list_menu_item_layout = 0x7f0b0021;

  public static final int abc_list_menu_item_radio = 0x7f0b0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

  public static final int abc_popup_menu_item_layout = 0x7f0b0024;

  public static final int abc_screen_content_include = 0x7f0b0025;

  public static final int abc_screen_simple = 0x7f0b0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

  public static final int abc_screen_toolbar = 0x7f0b0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

  public static final int abc_search_view = 0x7f0b002a;

  public static final int abc_select_dialog_material = 0x7f0b002b;

  public static final int abc_tooltip = 0x7f0b002c;

  /**
   * The activity_ entries run from index 0x002d to 0x0044, covering 24 consecutive IDs. Screens
   * that call setContentView with one of these names get the matching layout. A renamed layout
   * changes the constant's name here, so every caller must be updated to match.
   */
  public static final int activity_about = 0x7f0b002d;

  public static final int activity_adm_app = 0x7f0b002e;

  public static final int activity_adm_image = 0x7f0b002f;

  public static final int activity_all_file = 0x7f0b0030;

  public static final int activity_apk_list = 0x7f0b0031;

  public static final int activity_base_audio_list = 0x7f0b0032;

  public static final int activity_document_preview = 0x7f0b0033;

  public static final int activity_feedback = 0x7f0b0034;

  public static final int activity_file_list = 0x7f0b0035;

  public static final int activity_forget_password = 0x7f0b0036;

  public static final int activity_launcher = 0x7f0b0037;

  public static final int activity_main = 0x7f0b0038;

  public static final int activity_new_xc = 0x7f0b0039;

  public static final int activity_password = 0x7f0b003a;

  public static final int activity_photo_detail = 0x7f0b003b;

  public static final int activity_photo_list = 0x7f0b003c;

  public static final int activity_set_password = 0x7f0b003d;

  public static final int activity_user_pravicy_or_agreement = 0x7f0b003e;

  public static final int activity_write = 0x7f0b003f;

  public static final int activity_writelist = 0x7f0b0040;

  public static final int activity_zfile_list = 0x7f0b0041;

  public static final int activity_zfile_pic = 0x7f0b0042;

  public static final int activity_zfile_qw = 0x7f0b0043;

  public static final int activity_zfile_video_play = 0x7f0b0044;

  public static final int album_dialog = 0x7f0b0045;

  public static final int apk_bottom_dialog = 0x7f0b0046;

  public static final int basecore_dialog_confirm = 0x7f0b0047;

  public static final int complex_recycler_view = 0x7f0b0048;

  public static final int custom_dialog = 0x7f0b0049;

  public static final int design_bottom_navigation_item = 0x7f0b004a;

  public static final int design_bottom_sheet_dialog = 0x7f0b004b;

  public static final int design_layout_snackbar = 0x7f0b004c;

  public static final int design_layout_snackbar_include = 0x7f0b004d;

  public static final int design_layout_tab_icon = 0x7f0b004e;

  public static final int design_layout_tab_text = 0x7f0b004f;

  public static final int design_menu_item_action_area = 0x7f0b0050;

  public static final int design_navigation_item = 0x7f0b0051;

  public static final int design_navigation_item_header = 0x7f0b0052;

  public static final int design_navigation_item_separator = 0x7f0b0053;

  public static final int design_navigation_item_subheader = 0x7f0b0054;

  public static final int design_navigation_menu = 0x7f0b0055;

  public static final int design_navigation_menu_item = 0x7f0b0056;

  public static final int design_text_input_end_icon = 0x7f0b0057;

  public static final int design_text_input_start_icon = 0x7f0b0058;

  /**
   * The dialog_ entries sit together from 0x0059 to 0x0064. Dialog code that inflates one of them
   * passes the int value, not the name. Two constants that share a value would inflate the same
   * layout, but every line in this class has a different value.
   */
  public static final int dialog_base_confirm = 0x7f0b0059;

  public static final int dialog_delete_file = 0x7f0b005a;

  public static final int dialog_image_vtb = 0x7f0b005b;

  public static final int dialog_inputpassword = 0x7f0b005c;

  public static final int dialog_permissions = 0x7f0b005d;

  public static final int dialog_rename = 0x7f0b005e;

  public static final int dialog_report_input = 0x7f0b005f;

  public static final int dialog_zfile_audio_play = 0x7f0b0060;

  public static final int dialog_zfile_info = 0x7f0b0061;

  public static final int dialog_zfile_rename = 0x7f0b0062;

  public static final int dialog_zfile_select_folder = 0x7f0b0063;

  public static final int dialog_zfile_sort = 0x7f0b0064;

  public static final int fra_main_01 = 0x7f0b0065;

  public static final int fra_main_02 = 0x7f0b0066;

  public static final int fra_main_03 = 0x7f0b0067;

  public static final int fra_main_my = 0x7f0b0068;

  public static final int fragment_zfile_qw = 0x7f0b0069;

  public static final int include_titlebar_filename = 0x7f0b006a;

  public static final int item_apk_card = 0x7f0b006b;

  public static final int item_app = 0x7f0b006c;

  public static final int item_audio = 0x7f0b006d;

  public static final int item_base_audio = 0x7f0b006e;

  public static final int item_file = 0x7f0b006f;

  public static final int item_file_simple = 0x7f0b0070;

  public static final int item_header = 0x7f0b0071;

  public static final int item_image = 0x7f0b0072;

  public static final int item_image_adm = 0x7f0b0073;

  public static final int item_image_grid = 0x7f0b0074;

  public static final int item_single_selected = 0x7f0b0075;

  public static final int item_zfile_list_file = 0x7f0b0076;

  public static final int item_zfile_list_folder = 0x7f0b0077;

  public static final int item_zfile_list_qw = 0x7f0b0078;

  public static final int item_zfile_path = 0x7f0b0079;

  /**
   * The ksad_ group is the largest run in the class. It spans index 0x007a through 0x0116, which
   * is 157 consecutive IDs, and the other groups still count on from its end without a gap. The
   * next entry, layout_title, takes 0x0117.
   */
  public static final int ksad_activity_ad_land_page = 0x7f0b007a;

  public static final int ksad_activity_ad_video_webview = 0x7f0b007b;

  public static final int ksad_activity_ad_webview = 0x7f0b007c;

  public static final int ksad_activity_apk_info_landscape = 0x7f0b007d;

  public static final int ksad_activity_feed_download = 0x7f0b007e;

  public static final int ksad_activity_fullscreen_native = 0x7f0b007f;

  public static final int ksad_activity_fullscreen_tk = 0x7f0b0080;

  public static final int ksad_activity_fullscreen_video_legacy = 0x7f0b0081;

  public static final int ksad_activity_land_page_horizontal = 0x7f0b0082;

  public static final int ksad_activity_landpage = 0x7f0b0083;

  public static final int ksad_activity_playable = 0x7f0b0084;

  public static final int ksad_activity_preview_topbar = 0x7f0b0085;

  public static final int ksad_activity_reward_neo = 0x7f0b0086;

  public static final int ksad_activity_reward_neo_native = 0x7f0b0087;

  public static final int ksad_activity_reward_preview = 0x7f0b0088;

  public static final int ksad_activity_reward_video_legacy = 0x7f0b0089;

  public static final int ksad_activity_simple_ad_webview = 0x7f0b008a;

  public static final int ksad_activity_title_bar = 0x7f0b008b;

  public static final int ksad_ad_land_page_native = 0x7f0b008c;

  public static final int ksad_ad_landingpage_layout = 0x7f0b008d;

  public static final int ksad_ad_web_card_layout = 0x7f0b008e;

  public static final int ksad_app_score = 0x7f0b008f;

  public static final int ksad_author_icon = 0x7f0b0090;

  public static final int ksad_auto_close = 0x7f0b0091;

  public static final int ksad_banner_base = 0x7f0b0092;

  public static final int ksad_banner_item = 0x7f0b0093;

  public static final int ksad_banner_item_land = 0x7f0b0094;

  public static final int ksad_card_tips = 0x7f0b0095;

  public static final int ksad_common_app_card = 0x7f0b0096;

  public static final int ksad_common_app_card_land = 0x7f0b0097;

  public static final int ksad_content_alliance_toast = 0x7f0b0098;

  public static final int ksad_content_alliance_toast_2 = 0x7f0b0099;

  public static final int ksad_content_alliance_toast_light = 0x7f0b009a;

  public static final int ksad_datail_webview_container = 0x7f0b009b;

  public static final int ksad_detail_webview = 0x7f0b009c;

  public static final int ksad_download_dialog_layout = 0x7f0b009d;

  public static final int ksad_download_progress_bar = 0x7f0b009e;

  public static final int ksad_download_progress_layout = 0x7f0b009f;

  public static final int ksad_draw_card_app = 0x7f0b00a0;

  public static final int ksad_draw_card_h5 = 0x7f0b00a1;

  public static final int ksad_draw_download_bar = 0x7f0b00a2;

  public static final int ksad_draw_layout = 0x7f0b00a3;

  public static final int ksad_draw_video_tailframe = 0x7f0b00a4;

  public static final int ksad_endcard_close_view = 0x7f0b00a5;

  public static final int ksad_feed_app_download = 0x7f0b00a6;

  public static final int ksad_feed_label_dislike = 0x7f0b00a7;

  public static final int ksad_feed_open_h5 = 0x7f0b00a8;

  public static final int ksad_feed_shake = 0x7f0b00a9;

  public static final int ksad_feed_text_above_group_image = 0x7f0b00aa;

  public static final int ksad_feed_text_above_image = 0x7f0b00ab;

  public static final int ksad_feed_text_above_video = 0x7f0b00ac;

  public static final int ksad_feed_text_below_image = 0x7f0b00ad;

  public static final int ksad_feed_text_below_video = 0x7f0b00ae;

  public static final int ksad_feed_text_immerse_image = 0x7f0b00af;

  public static final int ksad_feed_text_left_image = 0x7f0b00b0;

  public static final int ksad_feed_text_right_image = 0x7f0b00b1;

  public static final int ksad_feed_tkview = 0x7f0b00b2;

  public static final int ksad_feed_video = 0x7f0b00b3;

  public static final int ksad_feed_video_palyer_controller = 0x7f0b00b4;

  public static final int ksad_feed_webview = 0x7f0b00b5;

  public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0b00b6;

  public static final int ksad_fullscreen_end_top_toolbar = 0x7f0b00b7;

  public static final int ksad_hand_slide = 0x7f0b00b8;

  public static final int ksad_image_player_sweep = 0x7f0b00b9;

  public static final int ksad_install_dialog = 0x7f0b00ba;

  public static final int ksad_install_tips = 0x7f0b00bb;

  public static final int ksad_install_tips_bottom = 0x7f0b00bc;

  public static final int ksad_interstitial = 0x7f0b00bd;

  public static final int ksad_interstitial_aggregate_manual_tips = 0x7f0b00be;

  public static final int ksad_interstitial_download = 0x7f0b00bf;

  public static final int ksad_interstitial_exit_intercept_dialog = 0x7f0b00c0;

  public static final int ksad_interstitial_left_slide_to_next = 0x7f0b00c1;

  public static final int ksad_interstitial_multi_ad = 0x7f0b00c2;

  public static final int ksad_interstitial_native = 0x7f0b00c3;

  public static final int ksad_interstitial_native_above = 0x7f0b00c4;

  public static final int ksad_interstitial_native_element = 0x7f0b00c5;

  public static final int ksad_interstitial_right_slide_to_return = 0x7f0b00c6;

  public static final int ksad_interstitial_toast_layout = 0x7f0b00c7;

  public static final int ksad_layout_splash_slideview = 0x7f0b00c8;

  public static final int ksad_live_origin_dialog = 0x7f0b00c9;

  public static final int ksad_live_subscribe_card = 0x7f0b00ca;

  public static final int ksad_live_subscribe_dialog = 0x7f0b00cb;

  public static final int ksad_live_subscribe_end_dialog = 0x7f0b00cc;

  public static final int ksad_logo_layout = 0x7f0b00cd;

  public static final int ksad_native_live_layout = 0x7f0b00ce;

  public static final int ksad_native_video_layout = 0x7f0b00cf;

  public static final int ksad_no_title_common_dialog_content_layout = 0x7f0b00d0;

  public static final int ksad_notification_download_completed = 0x7f0b00d1;

  public static final int ksad_notification_download_progress_with_control = 0x7f0b00d2;

  public static final int ksad_notification_download_progress_without_control = 0x7f0b00d3;

  public static final int ksad_play_card_default_info = 0x7f0b00d4;

  public static final int ksad_playable_end_info = 0x7f0b00d5;

  public static final int ksad_playable_pre_tips = 0x7f0b00d6;

  public static final int ksad_promote_ad_click = 0x7f0b00d7;

  public static final int ksad_push_ad_container = 0x7f0b00d8;

  public static final int ksad_reward_actionbar_live_shop = 0x7f0b00d9;

  public static final int ksad_reward_actionbar_origin_live_base = 0x7f0b00da;

  public static final int ksad_reward_apk_info_card = 0x7f0b00db;

  public static final int ksad_reward_apk_info_card_native = 0x7f0b00dc;

  public static final int ksad_reward_apk_info_card_tag_item = 0x7f0b00dd;

  public static final int ksad_reward_apk_info_card_tag_white_item = 0x7f0b00de;

  public static final int ksad_reward_coupon_dialog = 0x7f0b00df;

  public static final int ksad_reward_detail_top_toolbar = 0x7f0b00e0;

  public static final int ksad_reward_end_top_toolbar = 0x7f0b00e1;

  public static final int ksad_reward_jinniu_dialog = 0x7f0b00e2;

  public static final int ksad_reward_jinniu_end = 0x7f0b00e3;

  public static final int ksad_reward_live_end_page = 0x7f0b00e4;

  public static final int ksad_reward_live_end_page_landscape = 0x7f0b00e5;

  public static final int ksad_reward_order_card = 0x7f0b00e6;

  public static final int ksad_reward_order_card_coupon = 0x7f0b00e7;

  public static final int ksad_reward_order_dialog = 0x7f0b00e8;

  public static final int ksad_reward_order_end_dialog = 0x7f0b00e9;

  public static final int ksad_reward_order_jinniu = 0x7f0b00ea;

  public static final int ksad_reward_playend_native = 0x7f0b00eb;

  public static final int ksad_reward_task_dialog_dash = 0x7f0b00ec;

  public static final int ksad_reward_task_launch_app_dialog = 0x7f0b00ed;

  public static final int ksad_reward_task_step_item_checked = 0x7f0b00ee;

  public static final int ksad_reward_task_step_item_unchecked = 0x7f0b00ef;

  public static final int ksad_reward_time_close_dialog = 0x7f0b00f0;

  public static final int ksad_reward_video_area = 0x7f0b00f1;

  public static final int ksad_seconed_confirm_dialog_layout = 0x7f0b00f2;

  public static final int ksad_shake_center = 0x7f0b00f3;

  public static final int ksad_shake_tips_title = 0x7f0b00f4;

  public static final int ksad_skip_view = 0x7f0b00f5;

  public static final int ksad_splash_action_native = 0x7f0b00f6;

  public static final int ksad_splash_bottom_view = 0x7f0b00f7;

  public static final int ksad_splash_end_card_area = 0x7f0b00f8;

  public static final int ksad_splash_end_card_area_land = 0x7f0b00f9;

  public static final int ksad_splash_end_card_native = 0x7f0b00fa;

  public static final int ksad_splash_rotate_layout = 0x7f0b00fb;

  public static final int ksad_splash_screen_layout = 0x7f0b00fc;

  public static final int ksad_splash_shake_layout = 0x7f0b00fd;

  public static final int ksad_splash_slidelayout = 0x7f0b00fe;

  /**
   * The index crosses from 0x00ff on this line to 0x0100 on the next. The low 16 bits simply carry
   * into the next byte, and the type byte 0x0b above them stays the same. ksad_split_mini_video is
   * therefore index 256.
   */
  public static final int ksad_split_land_page = 0x7f0b00ff;

  public static final int ksad_split_mini_video = 0x7f0b0100;

  public static final int ksad_tk_page = 0x7f0b0101;

  public static final int ksad_toast_corner = 0x7f0b0102;

  public static final int ksad_video_action_bar_landscape_layout = 0x7f0b0103;

  public static final int ksad_video_action_bar_portrait_layout = 0x7f0b0104;

  public static final int ksad_video_actionbar_app_landscape = 0x7f0b0105;

  public static final int ksad_video_actionbar_app_portrait = 0x7f0b0106;

  public static final int ksad_video_actionbar_h5 = 0x7f0b0107;

  public static final int ksad_video_close_dialog = 0x7f0b0108;

  public static final int ksad_video_close_extend_dialog = 0x7f0b0109;

  public static final int ksad_video_play_bar_app_portrait_for_live = 0x7f0b010a;

  public static final int ksad_video_tf_bar_app_landscape = 0x7f0b010b;

  public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0b010c;

  public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0b010d;

  public static final int ksad_video_tf_bar_h5_landscape = 0x7f0b010e;

  public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0b010f;

  public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0b0110;

  public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0b0111;

  public static final int ksad_video_tf_view_landscape_vertical = 0x7f0b0112;

  public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0b0113;

  public static final int ksad_video_tf_view_portrait_vertical = 0x7f0b0114;

  public static final int ksad_video_tk_dialog_layout = 0x7f0b0115;

  public static final int ksad_web_exit_intercept_content_layout = 0x7f0b0116;

  public static final int layout_title = 0x7f0b0117;

  public static final int listview_base_footer = 0x7f0b0118;

  public static final int live_init_progress_dialog = 0x7f0b0119;

  public static final int loading_dialog_view = 0x7f0b011a;

  /**
   * From here the m3_, material_ and mtrl_ groups keep the same contiguous numbering, running from
   * 0x011b through 0x014a. The value alone does not show which library or feature a layout belongs
   * to. Only the name prefix hints at that.
   */
  public static final int m3_alert_dialog = 0x7f0b011b;

  public static final int m3_alert_dialog_actions = 0x7f0b011c;

  public static final int m3_alert_dialog_title = 0x7f0b011d;

  public static final int m3_auto_complete_simple_item = 0x7f0b011e;

  public static final int material_chip_input_combo = 0x7f0b011f;

  public static final int material_clock_display = 0x7f0b0120;

  public static final int material_clock_display_divider = 0x7f0b0121;

  public static final int material_clock_period_toggle = 0x7f0b0122;

  public static final int material_clock_period_toggle_land = 0x7f0b0123;

  public static final int material_clockface_textview = 0x7f0b0124;

  public static final int material_clockface_view = 0x7f0b0125;

  public static final int material_radial_view_group = 0x7f0b0126;

  public static final int material_textinput_timepicker = 0x7f0b0127;

  public static final int material_time_chip = 0x7f0b0128;

  public static final int material_time_input = 0x7f0b0129;

  public static final int material_timepicker = 0x7f0b012a;

  public static final int material_timepicker_dialog = 0x7f0b012b;

  public static final int material_timepicker_textinput_display = 0x7f0b012c;

  public static final int mtrl_alert_dialog = 0x7f0b012d;

  public static final int mtrl_alert_dialog_actions = 0x7f0b012e;

  public static final int mtrl_alert_dialog_title = 0x7f0b012f;

  public static final int mtrl_alert_select_dialog_item = 0x7f0b0130;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b0131;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b0132;

  public static final int mtrl_auto_complete_simple_item = 0x7f0b0133;

  public static final int mtrl_calendar_day = 0x7f0b0134;

  public static final int mtrl_calendar_day_of_week = 0x7f0b0135;

  public static final int mtrl_calendar_days_of_week = 0x7f0b0136;

  public static final int mtrl_calendar_horizontal = 0x7f0b0137;

  public static final int mtrl_calendar_month = 0x7f0b0138;

  public static final int mtrl_calendar_month_labeled = 0x7f0b0139;

  public static final int mtrl_calendar_month_navigation = 0x7f0b013a;

  public static final int mtrl_calendar_months = 0x7f0b013b;

  public static final int mtrl_calendar_vertical = 0x7f0b013c;

  public static final int mtrl_calendar_year = 0x7f0b013d;

  public static final int mtrl_layout_snackbar = 0x7f0b013e;

  public static final int mtrl_layout_snackbar_include = 0x7f0b013f;

  public static final int mtrl_navigation_rail_item = 0x7f0b0140;

  public static final int mtrl_picker_actions = 0x7f0b0141;

  public static final int mtrl_picker_dialog = 0x7f0b0142;

  public static final int mtrl_picker_fullscreen = 0x7f0b0143;

  public static final int mtrl_picker_header_dialog = 0x7f0b0144;

  public static final int mtrl_picker_header_fullscreen = 0x7f0b0145;

  public static final int mtrl_picker_header_selection_text = 0x7f0b0146;

  public static final int mtrl_picker_header_title_text = 0x7f0b0147;

  public static final int mtrl_picker_header_toggle = 0x7f0b0148;

  public static final int mtrl_picker_text_input_date = 0x7f0b0149;

  public static final int mtrl_picker_text_input_date_range = 0x7f0b014a;

  /**
   * The notification_ entries from 0x014b to 0x0159 are layouts that can be passed by ID, for
   * example into a RemoteViews. Since an ID is just an int, passing a constant from another R
   * class where a layout is expected still compiles. The mismatch only shows up when the layout is
   * looked up at run time.
   */
  public static final int notification_action = 0x7f0b014b;

  public static final int notification_action_tombstone = 0x7f0b014c;

  public static final int notification_media_action = 0x7f0b014d;

  public static final int notification_media_cancel_action = 0x7f0b014e;

  public static final int notification_template_big_media = 0x7f0b014f;

  public static final int notification_template_big_media_custom = 0x7f0b0150;

  public static final int notification_template_big_media_narrow = 0x7f0b0151;

  public static final int notification_template_big_media_narrow_custom = 0x7f0b0152;

  public static final int notification_template_custom_big = 0x7f0b0153;

  public static final int notification_template_icon_group = 0x7f0b0154;

  public static final int notification_template_lines_media = 0x7f0b0155;

  public static final int notification_template_media = 0x7f0b0156;

  public static final int notification_template_media_custom = 0x7f0b0157;

  public static final int notification_template_part_chronometer = 0x7f0b0158;

  public static final int notification_template_part_time = 0x7f0b0159;

  public static final int pop_app_edit = 0x7f0b015a;

  public static final int pop_single_selected = 0x7f0b015b;

  public static final int popupwindow_filter = 0x7f0b015c;

  public static final int popupwindow_sort = 0x7f0b015d;

  /**
   * The ps_ group holds 22 entries, from 0x015e to 0x0173. Like every other group, its values are
   * fixed compile-time constants that are inlined wherever they are read. Code that reads them
   * from another compiled class keeps the old number until that class is recompiled.
   */
  public static final int ps_activity_container = 0x7f0b015e;

  public static final int ps_album_folder_item = 0x7f0b015f;

  public static final int ps_alert_dialog = 0x7f0b0160;

  public static final int ps_bottom_nav_bar = 0x7f0b0161;

  public static final int ps_common_dialog = 0x7f0b0162;

  public static final int ps_complete_selected_layout = 0x7f0b0163;

  public static final int ps_custom_preview_image = 0x7f0b0164;

  public static final int ps_dialog_camera_selected = 0x7f0b0165;

  public static final int ps_empty = 0x7f0b0166;

  public static final int ps_fragment_preview = 0x7f0b0167;

  public static final int ps_fragment_selector = 0x7f0b0168;

  public static final int ps_item_grid_audio = 0x7f0b0169;

  public static final int ps_item_grid_camera = 0x7f0b016a;

  public static final int ps_item_grid_image = 0x7f0b016b;

  public static final int ps_item_grid_video = 0x7f0b016c;

  public static final int ps_preview_audio = 0x7f0b016d;

  public static final int ps_preview_gallery_item = 0x7f0b016e;

  public static final int ps_preview_image = 0x7f0b016f;

  public static final int ps_preview_video = 0x7f0b0170;

  public static final int ps_remind_dialog = 0x7f0b0171;

  public static final int ps_title_bar = 0x7f0b0172;

  public static final int ps_window_folder = 0x7f0b0173;

  public static final int rec_item_album = 0x7f0b0174;

  public static final int rec_item_write = 0x7f0b0175;

  public static final int rec_item_writebg = 0x7f0b0176;

  public static final int reward_again_dialog = 0x7f0b0177;

  public static final int select_dialog_item_material = 0x7f0b0178;

  public static final int select_dialog_multichoice_material = 0x7f0b0179;

  public static final int select_dialog_singlechoice_material = 0x7f0b017a;

  public static final int shape_base_toast = 0x7f0b017b;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b017c;

  /**
   * The test_ entries and the text_view_ variants below run from 0x017d to 0x018c. They are listed
   * and numbered exactly like the others. Their presence in this class gives them an ID, but says
   * nothing about whether any shown code inflates them.
   */
  public static final int test_action_chip = 0x7f0b017d;

  public static final int test_chip_zero_corner_radius = 0x7f0b017e;

  public static final int test_design_checkbox = 0x7f0b017f;

  public static final int test_design_radiobutton = 0x7f0b0180;

  public static final int test_exposed_dropdown_menu = 0x7f0b0181;

  public static final int test_navigation_bar_item_layout = 0x7f0b0182;

  public static final int test_reflow_chipgroup = 0x7f0b0183;

  public static final int test_toolbar = 0x7f0b0184;

  public static final int test_toolbar_custom_background = 0x7f0b0185;

  public static final int test_toolbar_elevation = 0x7f0b0186;

  public static final int test_toolbar_surface = 0x7f0b0187;

  public static final int text_view_with_line_height_from_appearance = 0x7f0b0188;

  public static final int text_view_with_line_height_from_layout = 0x7f0b0189;

  public static final int text_view_with_line_height_from_style = 0x7f0b018a;

  public static final int text_view_with_theme_line_height = 0x7f0b018b;

  public static final int text_view_without_line_height = 0x7f0b018c;

  public static final int top_nav_bar = 0x7f0b018d;

  public static final int tt_appdownloader_notification_layout = 0x7f0b018e;

  public static final int ttdownloader_activity_app_detail_info = 0x7f0b018f;

  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b0190;

  public static final int ttdownloader_dialog_appinfo = 0x7f0b0191;

  public static final int ttdownloader_dialog_select_operation = 0x7f0b0192;

  public static final int ttdownloader_item_permission = 0x7f0b0193;

  public static final int utils_toast_view = 0x7f0b0194;

  public static final int view_empty = 0x7f0b0195;

  public static final int view_error = 0x7f0b0196;

  public static final int view_loading = 0x7f0b0197;

  public static final int view_toolbar = 0x7f0b0198;

  /**
   * This is the last entry, at index 0x0199. That makes the highest value in the class 0x7f0b0199,
   * and the total 410 layout IDs counted from zero. A new layout placed after this one would take
   * 0x7f0b019a, unless the numbering shifts.
   */
  public static final int vtb_permission_description_popup = 0x7f0b0199;

  /**
   * The private constructor is the only constructor, so no R$layout object can be created from
   * outside the class. Every member is static, so an instance would carry nothing useful anyway.
   */
  private R$layout() {}
}
