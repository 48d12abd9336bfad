/*
 * Maps each dimension resource name to the int id that the Android resource system uses to find
 * that dimension, in the same flat shape as the color ids: only static final int compile-time
 * constants, with no methods and no state. Every id starts with 0x7f07, so type byte 0x07 marks
 * all of them as one type, and none of them can equal a color id under 0x0b. The 143 entries cover
 * indices 0x0000 to 0x008e with no gap and no repeat. A caller turns an id into a size through a
 * platform call such as Resources.getDimension or getDimensionPixelSize, which converts the stored
 * unit into pixels for the current display.
 */
package com.solviro.reader;

/**
 * Like the color table, it is final with only constant fields, so values are inlined into readers
 * at compile time and a changed id reaches a caller only once that caller is rebuilt.
 */
public final class R$dimen {

	/**
	 * The abs__ entries at the top are not the lowest ids: this one is 0x000a, entry 10. The abs__
	 * names take 0x000a to 0x0010 and 0x0014 to 0x001b, in an order that differs from their order
	 * here; for example, abs__config_prefDialogWidth at 0x0016 is listed before
	 * abs__dialog_min_width_major at 0x0014.
	 */
	public static final int abs__action_bar_default_height=0x7f07000a;
	public static final int abs__action_bar_icon_vertical_padding=0x7f07000b;
	public static final int abs__action_bar_subtitle_bottom_margin=0x7f07000c;
	public static final int abs__action_bar_subtitle_text_size=0x7f07000d;
	public static final int abs__action_bar_subtitle_top_margin=0x7f07000e;
	public static final int abs__action_bar_title_text_size=0x7f07000f;
	public static final int abs__action_button_min_width=0x7f070010;
	public static final int abs__config_prefDialogWidth=0x7f070016;
	public static final int abs__dialog_min_width_major=0x7f070014;
	public static final int abs__dialog_min_width_minor=0x7f070015;
	public static final int abs__dropdownitem_icon_width=0x7f070017;
	public static final int abs__dropdownitem_text_padding_left=0x7f070018;
	public static final int abs__dropdownitem_text_padding_right=0x7f070019;
	public static final int abs__search_view_preferred_width=0x7f07001a;
	public static final int abs__search_view_text_min_width=0x7f07001b;
	/**
	 * activity_horizontal_margin at 0x0011 and activity_vertical_margin at 0x001c are far apart,
	 * so related names do not imply neighbouring ids.
	 */
	public static final int activity_horizontal_margin=0x7f070011;
	public static final int activity_vertical_margin=0x7f07001c;
	public static final int book_cover_height=0x7f07001d;
	public static final int book_cover_height_mini=0x7f07001e;
	public static final int book_cover_height_new=0x7f07001f;
	public static final int book_cover_height_shelf=0x7f070020;
	public static final int book_cover_height_shelf_grid=0x7f070021;
	public static final int book_cover_height_shelf_list=0x7f070022;
	public static final int book_cover_width=0x7f070023;
	public static final int book_cover_width_mini=0x7f070024;
	public static final int book_cover_width_new=0x7f070025;
	public static final int book_cover_width_shelf=0x7f070026;
	public static final int book_cover_width_shelf_grid=0x7f070027;
	public static final int book_cover_width_shelf_list=0x7f070028;
	public static final int book_detail_icon_txt_padding=0x7f070029;
	public static final int book_detail_info_padding=0x7f07002a;
	public static final int book_detail_item_txt_padding=0x7f07002b;
	public static final int book_detail_number_font_size=0x7f07002c;
	public static final int book_detail_padding=0x7f07002d;
	public static final int book_info_font_size=0x7f07002e;
	public static final int book_info_margin_top=0x7f07002f;
	public static final int book_list_arrow_margin_left=0x7f070030;
	public static final int book_list_cover_height=0x7f070031;
	public static final int book_list_cover_margin_right=0x7f070032;
	public static final int book_list_cover_width=0x7f070033;
	public static final int book_list_intro_margin=0x7f070034;
	public static final int book_list_status_margin_bottm=0x7f070035;
	/**
	 * book_list_title_margin_top is entry 9, 0x0009, well below the other book_list_ names at
	 * 0x0030 to 0x0035. It is one of ten names that take the first ten indices, 0x0000 to 0x0009.
	 */
	public static final int book_list_title_margin_top=0x7f070009;
	public static final int book_name_font_size=0x7f070036;
	public static final int book_name_margin_left=0x7f070037;
	public static final int book_name_margin_top=0x7f070038;
	public static final int cardview_compat_inset_shadow=0x7f070039;
	public static final int cardview_default_elevation=0x7f07003a;
	public static final int cardview_default_radius=0x7f07003b;
	public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f07003c;
	public static final int com_sina_weibo_sdk_loginview_padding=0x7f07003d;
	public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f07003e;
	public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f07003f;
	public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f070040;
	public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f070041;
	public static final int com_sina_weibo_sdk_loginview_text_size=0x7f070042;
	public static final int common_margin_top=0x7f070043;
	public static final int common_spacing=0x7f070044;
	public static final int cover_shadow=0x7f070045;
	public static final int feed_arrow_top=0x7f070046;
	public static final int feed_bottom_space=0x7f070047;
	public static final int feed_head_size=0x7f070048;
	public static final int feed_head_space=0x7f070049;
	public static final int feed_text_padding=0x7f07004a;
	public static final int feed_text_size=0x7f07004b;
	/**
	 * The font_ sizes take most of the lowest ids: font_big 0x0000, font_large 0x0001, font_mini
	 * 0x0002, font_normal 0x0003, font_small 0x0004 and font_small_plus 0x0005, while font_huge
	 * and font_mico sit at 0x004c and 0x004d.
	 */
	public static final int font_big=0x7f070000;
	public static final int font_huge=0x7f07004c;
	public static final int font_large=0x7f070001;
	public static final int font_mico=0x7f07004d;
	public static final int font_mini=0x7f070002;
	public static final int font_normal=0x7f070003;
	public static final int font_small=0x7f070004;
	public static final int font_small_plus=0x7f070005;
	public static final int header_footer_left_right_padding=0x7f07004e;
	public static final int header_footer_top_bottom_padding=0x7f07004f;
	public static final int historyscore_tb=0x7f070050;
	public static final int home_item_info_padding=0x7f070051;
	public static final int home_item_padding=0x7f070052;
	public static final int home_pop_menu_item_padding=0x7f070006;
	public static final int home_pop_menu_width=0x7f070007;
	public static final int indicator_corner_radius=0x7f070053;
	public static final int indicator_internal_padding=0x7f070054;
	public static final int indicator_right_padding=0x7f070055;
	public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f070056;
	public static final int ksw_md_thumb_ripple_size=0x7f070057;
	public static final int ksw_md_thumb_shadow_inset=0x7f070058;
	public static final int ksw_md_thumb_shadow_inset_bottom=0x7f070059;
	public static final int ksw_md_thumb_shadow_inset_top=0x7f07005a;
	public static final int ksw_md_thumb_shadow_offset=0x7f07005b;
	public static final int ksw_md_thumb_shadow_size=0x7f07005c;
	public static final int ksw_md_thumb_solid_inset=0x7f07005d;
	public static final int ksw_md_thumb_solid_size=0x7f07005e;
	public static final int line_height=0x7f07005f;
	public static final int line_internal_margin=0x7f070060;
	public static final int list_divider_height=0x7f070061;
	public static final int list_divider_width=0x7f070062;
	public static final int list_item_left_right_margin=0x7f070063;
	public static final int list_item_top_bottom_margin=0x7f070064;
	public static final int login_button_font_size=0x7f070065;
	public static final int login_button_height=0x7f070066;
	public static final int login_button_size=0x7f070067;
	public static final int login_corner_radius=0x7f070068;
	public static final int login_edit_height=0x7f070069;
	public static final int login_edit_margin=0x7f07006a;
	public static final int login_fragment_padding=0x7f07006b;
	public static final int login_header_size=0x7f07006c;
	public static final int login_icon_width=0x7f07006d;
	/**
	 * login_internal_margin_top at 0x0012 and login_logo_height at 0x0013 fill the gap between the
	 * two abs__ runs, away from the other login_ ids at 0x0065 to 0x006e.
	 */
	public static final int login_internal_margin_top=0x7f070012;
	public static final int login_logo_height=0x7f070013;
	public static final int login_tips_font_size=0x7f07006e;
	public static final int read_author_line_margin=0x7f07006f;
	public static final int read_bottom_padding_top=0x7f070070;
	public static final int read_font_vertical_item_margin=0x7f070071;
	public static final int read_img_top_margin=0x7f070072;
	public static final int read_left_margin=0x7f070073;
	public static final int read_line_margin=0x7f070074;
	/**
	 * read_max_font_szie (0x0075) and read_min_font_szie (0x0076) are separate entries, and a
	 * reference must spell each name exactly as written here. Which one is larger at run time
	 * depends only on the values the resource entries hold.
	 */
	public static final int read_max_font_szie=0x7f070075;
	public static final int read_min_font_szie=0x7f070076;
	public static final int read_right_margin=0x7f070077;
	public static final int read_top_button_width=0x7f070078;
	public static final int read_view_bottom_margin=0x7f070079;
	public static final int read_view_top_margin=0x7f07007a;
	public static final int setting_button_height=0x7f07007b;
	public static final int setting_header_padding=0x7f07007c;
	public static final int setting_item_icon_margin=0x7f07007d;
	public static final int setting_item_padding=0x7f07007e;
	public static final int setting_list_margin=0x7f07007f;
	public static final int shadow_width=0x7f070080;
	public static final int shelf_item_padding=0x7f070081;
	public static final int slidingmenu_offset=0x7f070082;
	public static final int sn_mine_item_img_size=0x7f070083;
	public static final int sn_mine_item_margin_lr=0x7f070084;
	public static final int sn_mine_item_padding=0x7f070085;
	public static final int sn_mine_item_size=0x7f070086;
	public static final int sn_mine_item_text_margin=0x7f070087;
	public static final int sn_mine_item_text_size=0x7f070088;
	public static final int sn_mine_num_padding=0x7f070089;
	public static final int sn_read_paragraph_comment_width=0x7f07008a;
	public static final int sort_item_margin=0x7f07008b;
	public static final int tab_btn_padding=0x7f07008c;
	/**
	 * tab_height is entry 8, 0x0008, though it is listed near the end. The toolbar_height (0x008d)
	 * and toolbar_padding_left (0x008e) entries that follow are the two highest ids, 0x008e being
	 * entry 142 of 0 to 142.
	 */
	public static final int tab_height=0x7f070008;
	public static final int toolbar_height=0x7f07008d;
	public static final int toolbar_padding_left=0x7f07008e;
}
