/*
 * Maps each layout resource name of the com.solviro.reader Android package to its integer resource
 * id, so other code can name a layout by constant instead of looking it up by string. Every value
 * has the Android 0xPPTTEEEE shape: 0x7f for the app's own package, 0x03 as the type byte shared
 * by every layout here, and a 16-bit entry index. The entries run consecutively from 0x0000 to
 * 0x00f3, which makes 244 constants with no gap or repeat, so each index equals the constant's
 * position in the list. The class holds only constants, has no state and needs no call order.
 */
package com.solviro.reader;

/**
 * Each field is a static final int with a constant initializer, so Java copies its value into
 * every class that reads it when that class is compiled. A changed value here only reaches callers
 * after they are rebuilt too. The same property lets these ids serve as switch case labels.
 */
public final class R$layout {
    /**
     * Entry index 0: package 0x7f and type 0x03 give 0x7f000000 + 0x030000 + 0x0000 = 0x7f030000.
     * Each id must equal the one the packaged resource table holds for the same name, otherwise
     * inflating by this constant loads a different layout or fails with a resource-not-found
     * error.
     */
    public static final int about_solviro = 0x7f030000;
    /**
     * Names with the abs__ prefix and its double underscore form a run of 21 consecutive entries,
     * indices 0x01 to 0x15. The prefix is only part of the name and gives these ids no separate
     * range or type byte.
     */
    public static final int abs__action_bar_home = 0x7f030001;
    public static final int abs__action_bar_tab = 0x7f030002;
    public static final int abs__action_bar_tab_bar_view = 0x7f030003;
    public static final int abs__action_bar_title_item = 0x7f030004;
    public static final int abs__action_menu_item_layout = 0x7f030005;
    public static final int abs__action_menu_layout = 0x7f030006;
    public static final int abs__action_mode_bar = 0x7f030007;
    public static final int abs__action_mode_close_item = 0x7f030008;
    public static final int abs__activity_chooser_view = 0x7f030009;
    public static final int abs__activity_chooser_view_list_item = 0x7f03000a;
    public static final int abs__list_menu_item_checkbox = 0x7f03000b;
    public static final int abs__list_menu_item_icon = 0x7f03000c;
    public static final int abs__list_menu_item_radio = 0x7f03000d;
    public static final int abs__popup_menu_item_layout = 0x7f03000e;
    public static final int abs__screen_action_bar = 0x7f03000f;
    public static final int abs__screen_action_bar_overlay = 0x7f030010;
    public static final int abs__screen_simple = 0x7f030011;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030012;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030013;
    public static final int abs__search_view = 0x7f030014;
    public static final int abs__simple_dropdown_hint = 0x7f030015;
    /**
     * The activity_ run spans indices 0x16 to 0x3d, 40 entries. For example, activity_main sits at
     * 0x2b = 43, the 44th entry counting about_solviro as the first, which gives 0x7f03002b.
     */
    public static final int activity_app_wall = 0x7f030016;
    public static final int activity_apps = 0x7f030017;
    public static final int activity_balance_order = 0x7f030018;
    public static final int activity_balance_statement = 0x7f030019;
    public static final int activity_barrage_detail = 0x7f03001a;
    public static final int activity_book_config = 0x7f03001b;
    public static final int activity_book_detail = 0x7f03001c;
    public static final int activity_book_history = 0x7f03001d;
    public static final int activity_book_library = 0x7f03001e;
    public static final int activity_book_list = 0x7f03001f;
    public static final int activity_book_more_list = 0x7f030020;
    public static final int activity_change_email = 0x7f030021;
    public static final int activity_chapter_list = 0x7f030022;
    public static final int activity_config = 0x7f030023;
    public static final int activity_contact = 0x7f030024;
    public static final int activity_deal_check = 0x7f030025;
    public static final int activity_detail_check = 0x7f030026;
    public static final int activity_edit_review = 0x7f030027;
    public static final int activity_feedback = 0x7f030028;
    public static final int activity_home = 0x7f030029;
    public static final int activity_last_chapter_end_recomend = 0x7f03002a;
    public static final int activity_main = 0x7f03002b;
    public static final int activity_money = 0x7f03002c;
    public static final int activity_more = 0x7f03002d;
    public static final int activity_more_header = 0x7f03002e;
    public static final int activity_more_item = 0x7f03002f;
    public static final int activity_password_forget = 0x7f030030;
    public static final int activity_read = 0x7f030031;
    public static final int activity_register_phone = 0x7f030032;
    public static final int activity_review_detail = 0x7f030033;
    public static final int activity_review_list = 0x7f030034;
    public static final int activity_send_barrage = 0x7f030035;
    public static final int activity_setting = 0x7f030036;
    public static final int activity_sort = 0x7f030037;
    public static final int activity_user_info = 0x7f030038;
    public static final int activity_user_login = 0x7f030039;
    public static final int activity_user_password = 0x7f03003a;
    public static final int activity_valid_email = 0x7f03003b;
    public static final int activity_web = 0x7f03003c;
    /**
     * activity_web2 directly follows activity_web at 0x3d against 0x3c. Adjacent ids like these
     * are only neighbours in the table, so code must not derive one from the other by adding 1.
     */
    public static final int activity_web2 = 0x7f03003d;
    /**
     * app_recommend_item at 0x3e starts the entries after the activity_ run, so the index keeps
     * counting across name groups without reserving room for any group to grow.
     */
    public static final int app_recommend_item = 0x7f03003e;
    public static final int balance_order_item_view = 0x7f03003f;
    public static final int book_config_footer = 0x7f030040;
    public static final int book_detail_chapter_header = 0x7f030041;
    public static final int book_detail_chapter_list_item = 0x7f030042;
    public static final int book_detail_header = 0x7f030043;
    public static final int book_detail_header_sn = 0x7f030044;
    public static final int book_detail_recommand = 0x7f030045;
    public static final int book_detail_recommend_view = 0x7f030046;
    public static final int book_list_more = 0x7f030047;
    public static final int book_recommend_item_view = 0x7f030048;
    public static final int chapter_end_recommend = 0x7f030049;
    public static final int chapter_reply_item_view = 0x7f03004a;
    public static final int chapter_reply_list = 0x7f03004b;
    public static final int chapter_view = 0x7f03004c;
    public static final int chapter_volumn_view = 0x7f03004d;
    public static final int config_item_checked = 0x7f03004e;
    public static final int config_item_icon = 0x7f03004f;
    public static final int config_item_normal = 0x7f030050;
    public static final int deal_chapter_item_view = 0x7f030051;
    public static final int deal_check_item_view = 0x7f030052;
    public static final int deal_recharge_item_view = 0x7f030053;
    /**
     * The dialog_ run covers 0x54 to 0x5d, ten entries, and dialog_donate (0x57) and
     * dialog_donate_view (0x58) are two distinct ids, not one layout under two names.
     */
    public static final int dialog_custom_bind_phone = 0x7f030054;
    public static final int dialog_custom_change_password = 0x7f030055;
    public static final int dialog_custom_rename = 0x7f030056;
    public static final int dialog_donate = 0x7f030057;
    public static final int dialog_donate_view = 0x7f030058;
    public static final int dialog_layout_base_setting = 0x7f030059;
    public static final int dialog_photo = 0x7f03005a;
    public static final int dialog_share = 0x7f03005b;
    public static final int dialog_shelf = 0x7f03005c;
    public static final int dialog_username = 0x7f03005d;
    public static final int faq_answer_view = 0x7f03005e;
    public static final int faq_cate_view = 0x7f03005f;
    public static final int faq_question_view = 0x7f030060;
    public static final int feedback_item_admin = 0x7f030061;
    public static final int feedback_item_user = 0x7f030062;
    /**
     * The fragment_ run holds 24 entries, 0x63 to 0x7a. fragment_solviro_login at 0x6c sits
     * between fragment_feedback and fragment_last_chapter_end_recomend, so a position follows the
     * assigned index and not the spelling of the name. To find an id, search for the name rather
     * than infer it from alphabetical neighbours.
     */
    public static final int fragment_advertise = 0x7f030063;
    public static final int fragment_app_wall = 0x7f030064;
    public static final int fragment_blank = 0x7f030065;
    public static final int fragment_book_detail = 0x7f030066;
    public static final int fragment_book_detail_sn = 0x7f030067;
    public static final int fragment_book_history = 0x7f030068;
    public static final int fragment_book_library = 0x7f030069;
    public static final int fragment_chapter_list = 0x7f03006a;
    public static final int fragment_feedback = 0x7f03006b;
    public static final int fragment_solviro_login = 0x7f03006c;
    public static final int fragment_last_chapter_end_recomend = 0x7f03006d;
    public static final int fragment_login = 0x7f03006e;
    public static final int fragment_main = 0x7f03006f;
    public static final int fragment_mine = 0x7f030070;
    public static final int fragment_read = 0x7f030071;
    public static final int fragment_register = 0x7f030072;
    public static final int fragment_search_view = 0x7f030073;
    public static final int fragment_shelf = 0x7f030074;
    public static final int fragment_shelf_gridview_item = 0x7f030075;
    public static final int fragment_shelf_gridview_item_item = 0x7f030076;
    public static final int fragment_sndream_login = 0x7f030077;
    public static final int fragment_sort = 0x7f030078;
    public static final int fragment_thirdpart_login = 0x7f030079;
    public static final int fragment_web = 0x7f03007a;
    public static final int header_date_picker = 0x7f03007b;
    public static final int home_free = 0x7f03007c;
    public static final int home_free_test = 0x7f03007d;
    public static final int home_list_book_history_item = 0x7f03007e;
    public static final int home_list_book_item = 0x7f03007f;
    public static final int home_list_book_item_h = 0x7f030080;
    public static final int home_list_book_item_header = 0x7f030081;
    public static final int home_list_book_item_top = 0x7f030082;
    public static final int home_recommend = 0x7f030083;
    public static final int home_recommend_test = 0x7f030084;
    public static final int home_setting_menu = 0x7f030085;
    public static final int home_shelf_book_item_header = 0x7f030086;
    public static final int home_tab_layout = 0x7f030087;
    public static final int indicator_layout = 0x7f030088;
    public static final int infinite_footer_view = 0x7f030089;
    /**
     * The numbered layout_ names are ordered character by character. So layout_10 at 0x8c lands
     * between layout_1 (0x8b) and layout_2 (0x8d), not after layout_9 (0x92). Code that computes
     * an id from a number, such as layout_0 plus n, would pick the wrong layout: for n = 2 that
     * gives 0x8c, which is layout_10.
     */
    public static final int layout_0 = 0x7f03008a;
    public static final int layout_1 = 0x7f03008b;
    public static final int layout_10 = 0x7f03008c;
    public static final int layout_2 = 0x7f03008d;
    public static final int layout_3 = 0x7f03008e;
    public static final int layout_4 = 0x7f03008f;
    public static final int layout_7 = 0x7f030090;
    public static final int layout_8 = 0x7f030091;
    public static final int layout_9 = 0x7f030092;
    /**
     * From here the layout_ names carry words instead of digits and continue the same index
     * sequence, 0x93 to 0xb6, right after layout_9.
     */
    public static final int layout_ad_book = 0x7f030093;
    public static final int layout_ad_img = 0x7f030094;
    public static final int layout_advertise = 0x7f030095;
    public static final int layout_advertise_viewpager = 0x7f030096;
    public static final int layout_advertise_viewpager_item = 0x7f030097;
    public static final int layout_book_viewpager = 0x7f030098;
    public static final int layout_book_viewpager_item = 0x7f030099;
    public static final int layout_comment_bottom = 0x7f03009a;
    public static final int layout_email_success = 0x7f03009b;
    public static final int layout_empty_app_wall = 0x7f03009c;
    public static final int layout_empty_history = 0x7f03009d;
    public static final int layout_empty_library = 0x7f03009e;
    public static final int layout_empty_shelf = 0x7f03009f;
    public static final int layout_filter = 0x7f0300a0;
    public static final int layout_grid_item = 0x7f0300a1;
    public static final int layout_grid_item_2 = 0x7f0300a2;
    public static final int layout_list_item_wide_img = 0x7f0300a3;
    public static final int layout_listview = 0x7f0300a4;
    public static final int layout_paragraph_comment_input = 0x7f0300a5;
    public static final int layout_read_ad = 0x7f0300a6;
    public static final int layout_share = 0x7f0300a7;
    public static final int layout_share_pop = 0x7f0300a8;
    public static final int layout_shelf_bottom = 0x7f0300a9;
    public static final int layout_shelf_divider = 0x7f0300aa;
    public static final int layout_shelf_horizontal = 0x7f0300ab;
    /**
     * layout_shelf_horizontal_test (0xac) and layout_shelf_horizontal (0xab) are separate ids, and
     * so are the other _test names and their unsuffixed partners. Switching between the two means
     * changing which constant is passed; nothing in this table links them.
     */
    public static final int layout_shelf_horizontal_test = 0x7f0300ac;
    public static final int layout_shelf_title = 0x7f0300ad;
    public static final int layout_shelf_vertical_rank = 0x7f0300ae;
    public static final int layout_shelf_vertical_rank_test = 0x7f0300af;
    public static final int layout_shelf_vertical_sort = 0x7f0300b0;
    public static final int layout_shelf_vertical_sort_test = 0x7f0300b1;
    public static final int layout_simple_book_viewpager = 0x7f0300b2;
    public static final int layout_simple_book_viewpager_item = 0x7f0300b3;
    public static final int layout_top = 0x7f0300b4;
    public static final int layout_two_column_item = 0x7f0300b5;
    public static final int layout_with_sort_item = 0x7f0300b6;
    /**
     * The list_item_ run covers 0xb7 to 0xbc, six entries.
     */
    public static final int list_item_book_detail_comment = 0x7f0300b7;
    public static final int list_item_book_detail_recommend = 0x7f0300b8;
    public static final int list_item_paragraph_comment = 0x7f0300b9;
    public static final int list_item_rank_footer = 0x7f0300ba;
    public static final int list_item_rank_item = 0x7f0300bb;
    public static final int list_item_rank_sort = 0x7f0300bc;
    /**
     * The four list_view_container variants at 0xbd to 0xc0 are distinct layouts, so picking one
     * is a choice of id, not a flag on a shared layout.
     */
    public static final int list_view_container = 0x7f0300bd;
    public static final int list_view_container_no_pull = 0x7f0300be;
    public static final int list_view_container_sndream_ranklist = 0x7f0300bf;
    public static final int list_view_container_top = 0x7f0300c0;
    public static final int loading_view = 0x7f0300c1;
    public static final int network_error = 0x7f0300c2;
    public static final int password_forget_email = 0x7f0300c3;
    public static final int password_forget_phone = 0x7f0300c4;
    public static final int popup_book_shelf_menu = 0x7f0300c5;
    public static final int popupwindow_calendar = 0x7f0300c6;
    /**
     * pull_to_refresh (0xc7) and its horizontal and vertical header entries (0xc8, 0xc9) are three
     * separate ids.
     */
    public static final int pull_to_refresh = 0x7f0300c7;
    public static final int pull_to_refresh_header_horizontal = 0x7f0300c8;
    public static final int pull_to_refresh_header_vertical = 0x7f0300c9;
    public static final int read_page = 0x7f0300ca;
    public static final int read_pop_action_bar = 0x7f0300cb;
    public static final int read_pop_font_view = 0x7f0300cc;
    /**
     * read_pop_font_view, _1 and _2 sit at 0xcc, 0xcd and 0xce. Treating the suffixed ones as base
     * + 1 and base + 2 holds only while no other entry is placed between them, and nothing in this
     * class enforces that.
     */
    public static final int read_pop_font_view_1 = 0x7f0300cd;
    public static final int read_pop_font_view_2 = 0x7f0300ce;
    public static final int read_pop_footer_view = 0x7f0300cf;
    public static final int read_pop_more_view = 0x7f0300d0;
    public static final int read_pop_send_danmaku_view = 0x7f0300d1;
    public static final int recommend_8_listview = 0x7f0300d2;
    public static final int recommend_header = 0x7f0300d3;
    public static final int recommend_header_item = 0x7f0300d4;
    public static final int render_type_default = 0x7f0300d5;
    public static final int render_type_text = 0x7f0300d6;
    public static final int reply_item_view = 0x7f0300d7;
    public static final int review_detail_header = 0x7f0300d8;
    public static final int review_item_view = 0x7f0300d9;
    public static final int search_action_bar = 0x7f0300da;
    public static final int setting_list_item = 0x7f0300db;
    public static final int setting_list_item_pay = 0x7f0300dc;
    public static final int shelf_abs_list_header = 0x7f0300dd;
    public static final int shelf_book_header_item_grid = 0x7f0300de;
    public static final int shelf_book_header_item_list = 0x7f0300df;
    public static final int shelf_book_item_grid = 0x7f0300e0;
    public static final int shelf_book_item_list = 0x7f0300e1;
    public static final int shelf_item_gallery_4 = 0x7f0300e2;
    public static final int shelf_reload = 0x7f0300e3;
    public static final int shelf_top_view_sn = 0x7f0300e4;
    /**
     * The sherlock_ entries at 0xe5 and 0xe6 share the 0x7f package byte and index range with
     * every other layout, so they are told apart from the app's layouts only by name.
     */
    public static final int sherlock_spinner_dropdown_item = 0x7f0300e5;
    public static final int sherlock_spinner_item = 0x7f0300e6;
    public static final int slider_layout = 0x7f0300e7;
    public static final int sort_item = 0x7f0300e8;
    /**
     * The toolbar_ run covers 0xe9 to 0xf1, nine entries.
     */
    public static final int toolbar_base = 0x7f0300e9;
    public static final int toolbar_bg = 0x7f0300ea;
    public static final int toolbar_book_detail = 0x7f0300eb;
    public static final int toolbar_book_detail_sn = 0x7f0300ec;
    public static final int toolbar_book_list = 0x7f0300ed;
    public static final int toolbar_chapter_list = 0x7f0300ee;
    public static final int toolbar_common_back = 0x7f0300ef;
    public static final int toolbar_home = 0x7f0300f0;
    public static final int toolbar_library = 0x7f0300f1;
    public static final int top_more_btn = 0x7f0300f2;
    /**
     * welcome is the last entry, index 0xf3 = 243, so the table holds 244 layout ids. A new layout
     * takes an index and can shift the indices of the entries after it, so these values should not
     * be stored across builds, for example in saved preferences.
     */
    public static final int welcome = 0x7f0300f3;
}
