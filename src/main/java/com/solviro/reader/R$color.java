/*
 * Maps each color resource name to the int id that the Android resource system uses to find that
 * color, so code can ask for a color by field instead of by string. Every field is a static final
 * int compile-time constant in one flat table, with no methods, no instances and no state that
 * changes. An id here is only a key: the color itself comes from a platform lookup such as
 * Resources.getColor, which finds the entry with that id in the app's compiled resources. Every id
 * shares the prefix 0x7f0b, so all of them fall under one resource type.
 */
package com.solviro.reader;

/**
 * The class is final and has only static constant fields, so it cannot be subclassed and is used
 * through its constants alone. Each constant is a constant variable, so javac copies its value
 * into every class that reads it, and it may also serve as a switch case label. A changed id here
 * reaches a caller only after that caller is recompiled. An id that no resource in the app carries
 * makes the platform lookup throw Resources.NotFoundException.
 */
public final class R$color {

	/**
	 * Each id splits into three parts, read from the high bits down: 0x7f0b0000 gives package byte
	 * 0x7f, type byte 0x0b and entry index 0x0000, so this is entry 0 of the color type. The 222
	 * entries below take indices that together run from 0x0000 to 0x00dd with no gap and no
	 * repeat.
	 */
	public static final int abs__background_holo_dark=0x7f0b0000;
	public static final int abs__background_holo_light=0x7f0b0001;
	public static final int abs__bright_foreground_disabled_holo_dark=0x7f0b0002;
	public static final int abs__bright_foreground_disabled_holo_light=0x7f0b0003;
	public static final int abs__bright_foreground_holo_dark=0x7f0b0004;
	public static final int abs__bright_foreground_holo_light=0x7f0b0005;
	/**
	 * Indices are not in name order. After abs__bright_foreground_holo_light at 0x0005, this entry
	 * jumps to 0x00cd (205). The run from 0x00cd to 0x00dd, 17 ids, is spread through the
	 * alphabetical list, while the other 205 names take 0x0000 through 0x00cc in order, so neither
	 * position in this file nor sorting by name predicts an id.
	 */
	public static final int abs__primary_text_disable_only_holo_dark=0x7f0b00cd;
	public static final int abs__primary_text_disable_only_holo_light=0x7f0b00ce;
	public static final int abs__primary_text_holo_dark=0x7f0b00cf;
	public static final int abs__primary_text_holo_light=0x7f0b00d0;
	/**
	 * Continues the high run after the four abs__primary_text entries: 0x00d0 plus one gives
	 * 0x00d1.
	 */
	public static final int actionbar_tab_text_indicator=0x7f0b00d1;
	/**
	 * Picks the low run up again at 0x0006, one past abs__bright_foreground_holo_light, so the low
	 * ids stay consecutive across the high entries placed between them.
	 */
	public static final int base_bg=0x7f0b0006;
	public static final int bg_btn_search_n=0x7f0b0007;
	public static final int bg_btn_search_p=0x7f0b0008;
	public static final int bg_date_picker_brown=0x7f0b0009;
	public static final int bg_pop_book_shelf_menu_nor=0x7f0b000a;
	public static final int bg_pop_book_shelf_menu_pre=0x7f0b000b;
	public static final int black=0x7f0b000c;
	public static final int blue=0x7f0b000d;
	public static final int blue_light=0x7f0b000e;
	public static final int blue_light2=0x7f0b000f;
	/**
	 * Another high-run id, 0x00d2, placed between book_detail names whose neighbours carry 0x000f
	 * and 0x0010.
	 */
	public static final int book_detail_follow_button_text_color=0x7f0b00d2;
	public static final int book_detail_number_btn_normal=0x7f0b0010;
	public static final int book_detail_number_btn_pressed=0x7f0b0011;
	public static final int book_detial_text_color=0x7f0b0012;
	public static final int book_history_color=0x7f0b0013;
	public static final int book_history_text_color=0x7f0b0014;
	public static final int book_split_button=0x7f0b0015;
	public static final int book_split_button_pressed=0x7f0b0016;
	public static final int book_split_button_selected=0x7f0b0017;
	public static final int border_black=0x7f0b0018;
	public static final int brown=0x7f0b0019;
	public static final int brown_btn_bg=0x7f0b001a;
	public static final int brown_btn_disabled_bg=0x7f0b001b;
	public static final int brown_btn_text=0x7f0b001c;
	public static final int btn_bg=0x7f0b001d;
	public static final int btn_bg_disabled=0x7f0b001e;
	public static final int btn_pressed_bg=0x7f0b001f;
	public static final int cardview_dark_background=0x7f0b0020;
	public static final int cardview_light_background=0x7f0b0021;
	public static final int cardview_shadow_end_color=0x7f0b0022;
	public static final int cardview_shadow_start_color=0x7f0b0023;
	public static final int chapter_indicator=0x7f0b0024;
	public static final int chapter_list_refresh_press_bg=0x7f0b0025;
	public static final int chapter_normal=0x7f0b0026;
	public static final int click_refresh_normal=0x7f0b0027;
	public static final int click_refresh_pressed=0x7f0b0028;
	public static final int com_sina_weibo_sdk_blue=0x7f0b0029;
	public static final int com_sina_weibo_sdk_loginview_text_color=0x7f0b002a;
	public static final int common_action_bar_splitter=0x7f0b002b;
	public static final int common_bg=0x7f0b002c;
	public static final int common_bg_1=0x7f0b002d;
	public static final int common_bg_2=0x7f0b002e;
	public static final int common_dark=0x7f0b002f;
	public static final int common_signin_btn_dark_text_default=0x7f0b0030;
	public static final int common_signin_btn_dark_text_disabled=0x7f0b0031;
	public static final int common_signin_btn_dark_text_focused=0x7f0b0032;
	public static final int common_signin_btn_dark_text_pressed=0x7f0b0033;
	public static final int common_signin_btn_default_background=0x7f0b0034;
	public static final int common_signin_btn_light_text_default=0x7f0b0035;
	public static final int common_signin_btn_light_text_disabled=0x7f0b0036;
	public static final int common_signin_btn_light_text_focused=0x7f0b0037;
	public static final int common_signin_btn_light_text_pressed=0x7f0b0038;
	/**
	 * These two take 0x00d3 and 0x00d4 from the high run, while the common_signin_btn_ entries
	 * above them use 0x0030 through 0x0038, so names that share a prefix need not have nearby ids.
	 */
	public static final int common_signin_btn_text_dark=0x7f0b00d3;
	public static final int common_signin_btn_text_light=0x7f0b00d4;
	public static final int dark=0x7f0b0039;
	public static final int dark25=0x7f0b003a;
	public static final int dark3=0x7f0b003b;
	public static final int edit_text_color=0x7f0b003c;
	public static final int edit_text_color_hint=0x7f0b003d;
	public static final int fb_custom_bg=0x7f0b003e;
	public static final int fb_custom_text=0x7f0b003f;
	public static final int fb_server_bg=0x7f0b0040;
	public static final int fb_server_text=0x7f0b0041;
	public static final int form_brown_bg=0x7f0b0042;
	public static final int form_brown_btn_active_bg=0x7f0b0043;
	public static final int form_brown_btn_disabled_bg=0x7f0b0044;
	public static final int form_brown_btn_disabled_text=0x7f0b0045;
	public static final int form_brown_btn_normal_bg=0x7f0b0046;
	public static final int form_brown_btn_normal_text=0x7f0b0047;
	public static final int form_brown_edittext_hintColor=0x7f0b0048;
	public static final int form_brown_edittext_textColor=0x7f0b0049;
	public static final int grey=0x7f0b004a;
	public static final int grey_border=0x7f0b004b;
	public static final int grey_dark1=0x7f0b004c;
	public static final int grey_dark2=0x7f0b004d;
	public static final int grey_dark3=0x7f0b004e;
	public static final int grey_dark4=0x7f0b004f;
	public static final int grey_dark5=0x7f0b0050;
	public static final int grey_dark6=0x7f0b0051;
	public static final int grey_dark7=0x7f0b0052;
	public static final int grey_dark8=0x7f0b0053;
	public static final int home_recommend_bg=0x7f0b0054;
	public static final int item_bg=0x7f0b0055;
	public static final int item_pressed_bg=0x7f0b0056;
	/**
	 * ksw_md_back_color is the only ksw_md_ name in the high run, at 0x00d5; the next line goes
	 * back to the low run at 0x0057.
	 */
	public static final int ksw_md_back_color=0x7f0b00d5;
	public static final int ksw_md_ripple_checked=0x7f0b0057;
	public static final int ksw_md_ripple_normal=0x7f0b0058;
	public static final int ksw_md_solid_checked=0x7f0b0059;
	public static final int ksw_md_solid_checked_disable=0x7f0b005a;
	public static final int ksw_md_solid_disable=0x7f0b005b;
	public static final int ksw_md_solid_normal=0x7f0b005c;
	public static final int ksw_md_solid_shadow=0x7f0b005d;
	public static final int light_brown=0x7f0b005e;
	public static final int light_brown_divider=0x7f0b005f;
	public static final int light_brown_pressed=0x7f0b0060;
	public static final int login_bg_normal=0x7f0b0061;
	public static final int login_button_bg=0x7f0b0062;
	public static final int login_button_disabled_bg=0x7f0b0063;
	public static final int login_button_pressed_bg=0x7f0b0064;
	public static final int login_choose_dark=0x7f0b0065;
	public static final int login_color_light=0x7f0b0066;
	public static final int login_edittext_bg=0x7f0b0067;
	public static final int login_edittext_hint_color=0x7f0b0068;
	public static final int login_third_party=0x7f0b0069;
	public static final int login_tips_color=0x7f0b006a;
	public static final int login_ues_solviro_account=0x7f0b006b;
	public static final int menu_item_n=0x7f0b006c;
	public static final int menu_item_p=0x7f0b006d;
	public static final int money_select_bg=0x7f0b006e;
	public static final int money_select_pressed_bg=0x7f0b006f;
	public static final int money_select_selected_bg=0x7f0b0070;
	public static final int more_dialog_num=0x7f0b0071;
	public static final int more_dialog_num_pressed=0x7f0b0072;
	public static final int more_dialog_pengchang=0x7f0b0073;
	public static final int more_dialog_pengchang_pressed=0x7f0b0074;
	public static final int more_text=0x7f0b0075;
	public static final int more_text_num=0x7f0b0076;
	public static final int offer_guide_btn_n=0x7f0b0077;
	public static final int offer_guide_btn_p=0x7f0b0078;
	public static final int orange=0x7f0b0079;
	public static final int order_text_brown=0x7f0b007a;
	public static final int order_text_brown_2=0x7f0b007b;
	public static final int order_text_gray=0x7f0b007c;
	public static final int order_text_green=0x7f0b007d;
	public static final int order_text_orange=0x7f0b007e;
	public static final int order_text_orange_deep=0x7f0b007f;
	public static final int order_text_red=0x7f0b0080;
	public static final int pink=0x7f0b0081;
	public static final int pink_deep=0x7f0b0082;
	public static final int pink_light=0x7f0b0083;
	public static final int read_actionbar_selected=0x7f0b0084;
	public static final int read_bottom_color=0x7f0b0085;
	public static final int read_bottom_margin_line_color=0x7f0b0086;
	public static final int read_bottom_split_line_color=0x7f0b0087;
	public static final int read_btn_active=0x7f0b0088;
	public static final int read_btn_normal=0x7f0b0089;
	/**
	 * read_daymodel_day and read_daymodel_night are adjacent ids, 0x008a and 0x008b, but ids side
	 * by side say nothing about the colors they resolve to.
	 */
	public static final int read_daymodel_day=0x7f0b008a;
	public static final int read_daymodel_night=0x7f0b008b;
	/**
	 * Each of read_font0 to read_font3 has four entries (bg_color, color, toolbar_bg_color and
	 * toolbar_tint_color) at a stride of 4, so read_font3_bg_color is 0x008c + 4 × 3 = 0x0098. The
	 * arithmetic stops at 3: 0x008c + 4 × 4 = 0x009c is read_font4_color, not a background,
	 * because read_font4 has only a color entry and the night entries follow it.
	 */
	public static final int read_font0_bg_color=0x7f0b008c;
	public static final int read_font0_color=0x7f0b008d;
	public static final int read_font0_toolbar_bg_color=0x7f0b008e;
	public static final int read_font0_toolbar_tint_color=0x7f0b008f;
	public static final int read_font1_bg_color=0x7f0b0090;
	public static final int read_font1_color=0x7f0b0091;
	public static final int read_font1_toolbar_bg_color=0x7f0b0092;
	public static final int read_font1_toolbar_tint_color=0x7f0b0093;
	public static final int read_font2_bg_color=0x7f0b0094;
	public static final int read_font2_color=0x7f0b0095;
	public static final int read_font2_toolbar_bg_color=0x7f0b0096;
	public static final int read_font2_toolbar_tint_color=0x7f0b0097;
	public static final int read_font3_bg_color=0x7f0b0098;
	public static final int read_font3_color=0x7f0b0099;
	public static final int read_font3_toolbar_bg_color=0x7f0b009a;
	public static final int read_font3_toolbar_tint_color=0x7f0b009b;
	public static final int read_font4_color=0x7f0b009c;
	public static final int read_font_night_bg_color=0x7f0b009d;
	public static final int read_font_night_color=0x7f0b009e;
	/**
	 * The four read_menu_tint entries are consecutive, 0x009f to 0x00a2, one for each suffix from
	 * 0 to 3.
	 */
	public static final int read_menu_tint_0=0x7f0b009f;
	public static final int read_menu_tint_1=0x7f0b00a0;
	public static final int read_menu_tint_2=0x7f0b00a1;
	public static final int read_menu_tint_3=0x7f0b00a2;
	public static final int read_pop_footer_text=0x7f0b00a3;
	public static final int recommend_title_color=0x7f0b00a4;
	public static final int red=0x7f0b00a5;
	public static final int reply_list_divider=0x7f0b00a6;
	public static final int rose_red=0x7f0b00a7;
	public static final int rose_red_deep=0x7f0b00a8;
	public static final int rose_red_light=0x7f0b00a9;
	public static final int rr_more_btn=0x7f0b00aa;
	public static final int rr_more_btn_pressed=0x7f0b00ab;
	/**
	 * The selector_ names fill the last eight ids of the high run, 0x00d6 through 0x00dd, and
	 * 0x00dd is the largest id in this class.
	 */
	public static final int selector_danmu_text=0x7f0b00d6;
	public static final int selector_login_choose_text=0x7f0b00d7;
	public static final int selector_text_detail_check=0x7f0b00d8;
	public static final int selector_text_filter=0x7f0b00d9;
	public static final int selector_text_forget=0x7f0b00da;
	public static final int selector_text_login=0x7f0b00db;
	public static final int selector_text_number=0x7f0b00dc;
	public static final int selector_text_selected=0x7f0b00dd;
	/**
	 * Resumes the low run at 0x00ac, one past rr_more_btn_pressed at 0x00ab.
	 */
	public static final int setting_list_fragment_pressed=0x7f0b00ac;
	public static final int setting_login_normal_pressed=0x7f0b00ad;
	public static final int setting_logout_btn_pressed=0x7f0b00ae;
	public static final int setting_sign_normal_pressed=0x7f0b00af;
	public static final int shelf_item_bg=0x7f0b00b0;
	public static final int shelf_title_color=0x7f0b00b1;
	public static final int sn_blue=0x7f0b00b2;
	public static final int sn_blue_light=0x7f0b00b3;
	public static final int sn_blue_light_1=0x7f0b00b4;
	public static final int sn_blue_light_2=0x7f0b00b5;
	public static final int sn_blue_light_3=0x7f0b00b6;
	public static final int sn_blue_light_bg=0x7f0b00b7;
	public static final int sn_color_light=0x7f0b00b8;
	public static final int sn_cyan=0x7f0b00b9;
	public static final int sn_green=0x7f0b00ba;
	public static final int sn_green_dark=0x7f0b00bb;
	public static final int sn_purple=0x7f0b00bc;
	public static final int sn_yellow=0x7f0b00bd;
	public static final int status_bar_main=0x7f0b00be;
	public static final int them_text_select_n_color=0x7f0b00bf;
	public static final int theme_color_base=0x7f0b00c0;
	public static final int theme_color_base1=0x7f0b00c1;
	public static final int theme_color_text=0x7f0b00c2;
	public static final int theme_color_tool_bar_bg=0x7f0b00c3;
	public static final int theme_color_tool_bar_text=0x7f0b00c4;
	public static final int toplevel_pressed=0x7f0b00c5;
	public static final int trans_black=0x7f0b00c6;
	public static final int transparent=0x7f0b00c7;
	public static final int transparent_cover=0x7f0b00c8;
	public static final int transparent_cover_search=0x7f0b00c9;
	public static final int transparent_read_chapter_name=0x7f0b00ca;
	/**
	 * white at 0x00cb and white_pressed at 0x00cc end the low run; 0x00cc + 1 = 0x00cd is where
	 * the high run begins, at abs__primary_text_disable_only_holo_dark.
	 */
	public static final int white=0x7f0b00cb;
	public static final int white_pressed=0x7f0b00cc;

}
