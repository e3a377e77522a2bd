/*
 * Holds one public int constant per drawable resource name, so code can name an image or shape
 * through a checked Java identifier instead of a string lookup. The class has no methods and no
 * instance state; each field is a static final compile-time constant that a caller hands to an
 * Android API taking a drawable resource ID. All values share the high half 0x7f02, and the low
 * half counts up as the names run in alphabetical order. The separator-colour constant inside the
 * Facebook block is the one visible break in that order. Related names, such as language or state
 * variants, are separate keys; nothing here links them.
 */
package kr.cysavik.photoping.girlidol.android;

/**
 * Each value follows the usual Android resource ID layout: the top byte 0x7f is the application's
 * own package, the next byte is the resource type (0x02 for every field here), and the low 16 bits
 * are the entry index. Because 0x7f sits below 0x80, every constant is a positive int; the
 * smallest is 0x7f020000 = 2130837504, so none of them can be zero. All fields are static final
 * with literal initializers, so javac copies the numbers into any class that reads them. A changed
 * value only reaches callers compiled against the new class.
 */
public final class R$drawable {
    /**
     * This is entry index 0, the start of the alphabetical run. Each name after it takes the next
     * index: admin_bg is 0x7f020002, entry 2, two names later. Adding or removing a name shifts
     * the index of every later name, so stored or hard-coded numbers never stay valid across such
     * a change; only the field names are stable.
     */
    public static final int ad_popup_box = 0x7f020000;
    public static final int ad_popup_btn_x = 0x7f020001;
    public static final int admin_bg = 0x7f020002;
    public static final int admin_nametag = 0x7f020003;
    public static final int admin_profile = 0x7f020004;
    public static final int admin_sign = 0x7f020005;
    public static final int ann_icon_pin = 0x7f020006;
    public static final int ann_title_a = 0x7f020007;
    public static final int ann_title_a_jp = 0x7f020008;
    /**
     * The _jp and _ko entries at 8 and 9 extend the ann_title_a stem, but the cn variant on the
     * next line is named ann_title_cn without the _a. It is entry 10 only because "ann_title_c"
     * sorts after "ann_title_a_". Any lookup that builds a variant name by appending a suffix to
     * ann_title_a would not reach it.
     */
    public static final int ann_title_a_ko = 0x7f020009;
    public static final int ann_title_cn = 0x7f02000a;
    /**
     * bg_default (entry 11) and bg_default_cn (entry 12) are two unrelated ints as far as this
     * class is concerned. Choosing the variant for a locale has to be done by whatever code reads
     * these fields, since no mapping between them exists here.
     */
    public static final int bg_default = 0x7f02000b;
    public static final int bg_default_cn = 0x7f02000c;
    public static final int bitmap_megaphone_background = 0x7f02000d;
    public static final int bitmap_pulling_bottom_image = 0x7f02000e;
    public static final int bitmap_pulling_top_image = 0x7f02000f;
    public static final int border_favorite_dslv_image_view = 0x7f020010;
    public static final int border_idol_red_box = 0x7f020011;
    public static final int border_search_box = 0x7f020012;
    public static final int border_vote_blue_box = 0x7f020013;
    public static final int border_vote_fill_blue_box = 0x7f020014;
    public static final int border_vote_fill_green_box = 0x7f020015;
    public static final int border_vote_fill_red_box = 0x7f020016;
    public static final int border_vote_green_box = 0x7f020017;
    public static final int border_vote_red_box = 0x7f020018;
    public static final int border_wiki_green_box = 0x7f020019;
    /**
     * The btn_ names come in stems with short suffixes, for example btn_g at 0x7f02001f (31),
     * btn_g_c at 32 and btn_g_d at 33. A shorter name sorts before any longer name it prefixes,
     * which keeps each stem's suffixed forms directly after it. btn_heart then follows at 34.
     */
    public static final int btn_album_g = 0x7f02001a;
    public static final int btn_album_g_c = 0x7f02001b;
    /**
     * Names ending in _background_state, like this one and btn_unlike_background_state, hold the
     * same kind of plain int as every bitmap entry. The ID alone does not tell a caller whether
     * the resource behind it is an image or some other drawable.
     */
    public static final int btn_blue_background_state = 0x7f02001c;
    public static final int btn_camera_g = 0x7f02001d;
    public static final int btn_camera_g_c = 0x7f02001e;
    public static final int btn_g = 0x7f02001f;
    public static final int btn_g_c = 0x7f020020;
    public static final int btn_g_d = 0x7f020021;
    public static final int btn_heart = 0x7f020022;
    public static final int btn_heart_g = 0x7f020023;
    public static final int btn_heart_g_c = 0x7f020024;
    public static final int btn_heart_g_d = 0x7f020025;
    public static final int btn_heart_g_d_c = 0x7f020026;
    public static final int btn_like_b = 0x7f020027;
    public static final int btn_like_c = 0x7f020028;
    public static final int btn_like_d = 0x7f020029;
    public static final int btn_like_d_c = 0x7f02002a;
    public static final int btn_other_follow = 0x7f02002b;
    public static final int btn_other_follow_c = 0x7f02002c;
    public static final int btn_other_follow_d = 0x7f02002d;
    public static final int btn_other_follow_d_c = 0x7f02002e;
    public static final int btn_reply = 0x7f02002f;
    public static final int btn_reply_b = 0x7f020030;
    public static final int btn_reply_c = 0x7f020031;
    public static final int btn_review_n = 0x7f020032;
    public static final int btn_review_n_c = 0x7f020033;
    public static final int btn_review_y = 0x7f020034;
    public static final int btn_review_y_c = 0x7f020035;
    public static final int btn_to_top = 0x7f020036;
    public static final int btn_unlike_background_state = 0x7f020037;
    public static final int btn_youtube_g = 0x7f020038;
    public static final int btn_youtube_g_c = 0x7f020039;
    public static final int button_alarm = 0x7f02003a;
    public static final int button_album = 0x7f02003b;
    public static final int button_back = 0x7f02003c;
    public static final int button_camera = 0x7f02003d;
    public static final int button_common = 0x7f02003e;
    public static final int button_follow = 0x7f02003f;
    /**
     * button_follow (0x7f02003f, 63) and button_follow_clicked (64) stay adjacent because one name
     * is a prefix of the other. The same pattern holds for the group, idolmedia, like, vote and
     * wiki button pairs below. Code that switches between a pair must reference both fields
     * explicitly.
     */
    public static final int button_follow_clicked = 0x7f020040;
    public static final int button_group_heart = 0x7f020041;
    public static final int button_group_heart_clicked = 0x7f020042;
    public static final int button_idolmedia_heart = 0x7f020043;
    public static final int button_idolmedia_heart_clicked = 0x7f020044;
    public static final int button_like = 0x7f020045;
    public static final int button_like_clicked = 0x7f020046;
    public static final int button_megaphone = 0x7f020047;
    public static final int button_navi_cancel = 0x7f020048;
    public static final int button_navi_cancel_re = 0x7f020049;
    public static final int button_navi_feed = 0x7f02004a;
    public static final int button_navi_home = 0x7f02004b;
    public static final int button_navi_ok_re = 0x7f02004c;
    public static final int button_navi_popular = 0x7f02004d;
    public static final int button_navi_search = 0x7f02004e;
    public static final int button_navi_shop = 0x7f02004f;
    public static final int button_popup = 0x7f020050;
    public static final int button_popup_no = 0x7f020051;
    public static final int button_popup_yes = 0x7f020052;
    public static final int button_post_delete = 0x7f020053;
    public static final int button_question = 0x7f020054;
    public static final int button_reply = 0x7f020055;
    public static final int button_vote_heart = 0x7f020056;
    public static final int button_vote_heart_clicked = 0x7f020057;
    public static final int button_wiki_down = 0x7f020058;
    public static final int button_wiki_down_clicked = 0x7f020059;
    public static final int button_wiki_up = 0x7f02005a;
    public static final int button_wiki_up_clicked = 0x7f02005b;
    public static final int button_youtube = 0x7f02005c;
    public static final int cam_bar_top = 0x7f02005d;
    public static final int cencle_icon = 0x7f02005e;
    public static final int chat_btn_block = 0x7f02005f;
    public static final int chat_btn_delete = 0x7f020060;
    public static final int chat_btn_report = 0x7f020061;
    public static final int chat_icon = 0x7f020062;
    public static final int chat_profile_block = 0x7f020063;
    public static final int check_heart = 0x7f020064;
    public static final int checkbox_setting = 0x7f020065;
    public static final int clearpixel = 0x7f020066;
    /**
     * Resources whose names start with com_facebook_ share the 0x7f02 prefix and the one
     * alphabetical index sequence with the app's own images. This one is 0x7f020067, entry 103. A
     * name clash with an app drawable would therefore be a single resource, not two.
     */
    public static final int com_facebook_button_blue = 0x7f020067;
    public static final int com_facebook_button_blue_focused = 0x7f020068;
    public static final int com_facebook_button_blue_normal = 0x7f020069;
    public static final int com_facebook_button_blue_pressed = 0x7f02006a;
    public static final int com_facebook_button_check = 0x7f02006b;
    public static final int com_facebook_button_check_off = 0x7f02006c;
    public static final int com_facebook_button_check_on = 0x7f02006d;
    public static final int com_facebook_button_grey_focused = 0x7f02006e;
    public static final int com_facebook_button_grey_normal = 0x7f02006f;
    public static final int com_facebook_button_grey_pressed = 0x7f020070;
    public static final int com_facebook_close = 0x7f020071;
    public static final int com_facebook_inverse_icon = 0x7f020072;
    public static final int com_facebook_list_divider = 0x7f020073;
    public static final int com_facebook_list_section_header_background = 0x7f020074;
    public static final int com_facebook_loginbutton_silver = 0x7f020075;
    public static final int com_facebook_logo = 0x7f020076;
    /**
     * Unlike its neighbours, this value does not follow the alphabetical index. com_facebook_logo
     * above is 0x7f020076 (118) and com_facebook_picker_item_background below is 0x7f020077 (119),
     * so 119 is not skipped for it. Instead it holds 0x7f0201c6 = 454, one past youtube's 453 at
     * the end. Code that assumes the values rise in name order, for example a binary search over
     * them, would misplace this entry.
     */
    public static final int com_facebook_picker_default_separator_color = 0x7f0201c6;
    /**
     * The alphabetical count picks up at 119 directly after com_facebook_logo's 118, as if the
     * separator-colour line above were absent. From here on each entry's index is one less than
     * its position among the fields would suggest.
     */
    public static final int com_facebook_picker_item_background = 0x7f020077;
    public static final int com_facebook_picker_list_focused = 0x7f020078;
    public static final int com_facebook_picker_list_longpressed = 0x7f020079;
    public static final int com_facebook_picker_list_pressed = 0x7f02007a;
    public static final int com_facebook_picker_list_selector = 0x7f02007b;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f02007c;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f02007d;
    public static final int com_facebook_picker_magnifier = 0x7f02007e;
    public static final int com_facebook_picker_top_button = 0x7f02007f;
    public static final int com_facebook_place_default_icon = 0x7f020080;
    public static final int com_facebook_profile_default_icon = 0x7f020081;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f020082;
    public static final int com_facebook_profile_picture_blank_square = 0x7f020083;
    public static final int com_facebook_top_background = 0x7f020084;
    public static final int com_facebook_top_button = 0x7f020085;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020086;
    /**
     * The com_sina_weibo_sdk_ names follow the Facebook ones purely by spelling: "com_s" sorts
     * after "com_f". This first one is 0x7f020087, entry 135. They share nothing with the
     * ic_com_sina_weibo_sdk_ names further down except the text inside their names.
     */
    public static final int com_sina_weibo_sdk_button_blue = 0x7f020087;
    public static final int com_sina_weibo_sdk_button_grey = 0x7f020088;
    public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f020089;
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f02008a;
    public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f02008b;
    public static final int content_popup_love = 0x7f02008c;
    public static final int contents_bar_one = 0x7f02008d;
    public static final int contents_icon_l = 0x7f02008e;
    public static final int contents_icon_r = 0x7f02008f;
    public static final int contents_popup_save = 0x7f020090;
    public static final int contents_popup_share = 0x7f020091;
    public static final int contentspopup_icon_x = 0x7f020092;
    public static final int datebar = 0x7f020093;
    public static final int deetail_icon_heart_c = 0x7f020094;
    public static final int default_ptr_flip = 0x7f020095;
    public static final int default_ptr_rotate = 0x7f020096;
    public static final int detail_bar_camera = 0x7f020097;
    public static final int detail_icon_camera = 0x7f020098;
    public static final int detail_icon_camera_c = 0x7f020099;
    public static final int detail_icon_heart = 0x7f02009a;
    public static final int detail_icon_heart_d = 0x7f02009b;
    public static final int detail_icon_heart_d_c = 0x7f02009c;
    public static final int detail_icon_heart_number = 0x7f02009d;
    public static final int detail_icon_share = 0x7f02009e;
    public static final int detail_icon_tag = 0x7f02009f;
    public static final int detail_icon_tag_p = 0x7f0200a0;
    public static final int detail_reply_icon = 0x7f0200a1;
    public static final int detail_reply_icon_s = 0x7f0200a2;
    public static final int drawable_checkbox = 0x7f0200a3;
    public static final int edit_cake_off = 0x7f0200a4;
    public static final int edit_cake_on = 0x7f0200a5;
    /**
     * edit_cake_off (164) and edit_cakeoff (166) are different constants with different values,
     * and so are edit_cake_on (165) and edit_cakeon (167). The underscore forms sort first because
     * '_' (0x5F) is below 'o' (0x6F). Swapping one spelling for the other in code silently selects
     * a different resource.
     */
    public static final int edit_cakeoff = 0x7f0200a6;
    public static final int edit_cakeon = 0x7f0200a7;
    public static final int edit_delet = 0x7f0200a8;
    public static final int edit_move = 0x7f0200a9;
    public static final int email_popup = 0x7f0200aa;
    public static final int feed_admin_illust = 0x7f0200ab;
    public static final int feed_icon = 0x7f0200ac;
    public static final int follow_icon_off = 0x7f0200ad;
    public static final int follow_icon_on = 0x7f0200ae;
    public static final int group_bronze_bar = 0x7f0200af;
    public static final int group_gold_bar = 0x7f0200b0;
    public static final int group_icon_liked = 0x7f0200b1;
    public static final int group_icon_new = 0x7f0200b2;
    public static final int group_member_pointbar = 0x7f0200b3;
    public static final int group_silver_bar = 0x7f0200b4;
    /**
     * Although these names contain com_sina_weibo_sdk, they begin with ic_ and so sort after
     * group_silver_bar (0x7f0200b4, 180). This first one takes 181, and the block runs up to
     * ic_launcher at 0x7f0200c3 (195). Position follows the whole name string, not the embedded
     * library name.
     */
    public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f0200b5;
    public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f0200b6;
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f0200b7;
    public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f0200b8;
    public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f0200b9;
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f0200ba;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f0200bb;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f0200bc;
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f0200bd;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f0200be;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f0200bf;
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f0200c0;
    public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f0200c1;
    public static final int ic_com_sina_weibo_sdk_logo = 0x7f0200c2;
    public static final int ic_launcher = 0x7f0200c3;
    public static final int icon_camera = 0x7f0200c4;
    public static final int icon_contents_more = 0x7f0200c5;
    public static final int icon_contents_nomore = 0x7f0200c6;
    public static final int icon_gif = 0x7f0200c7;
    public static final int icon_messege = 0x7f0200c8;
    public static final int icon_more = 0x7f0200c9;
    public static final int icon_more_r = 0x7f0200ca;
    public static final int icon_more_s = 0x7f0200cb;
    public static final int icon_nomore = 0x7f0200cc;
    public static final int icon_play = 0x7f0200cd;
    public static final int icon_reply = 0x7f0200ce;
    public static final int icon_reply_pink = 0x7f0200cf;
    public static final int icon_wiki_caret = 0x7f0200d0;
    public static final int image_rank_bar = 0x7f0200d1;
    public static final int image_rank_bar_1 = 0x7f0200d2;
    public static final int image_rank_bar_2 = 0x7f0200d3;
    public static final int image_rank_bar_3 = 0x7f0200d4;
    public static final int indicator_arrow = 0x7f0200d5;
    public static final int indicator_bg_bottom = 0x7f0200d6;
    public static final int indicator_bg_top = 0x7f0200d7;
    public static final int instagram = 0x7f0200d8;
    public static final int invite_line = 0x7f0200d9;
    /**
     * itb (0x7f0200da, 218) comes before itb_0001_th, itb_default, itb_empty and itb_empty_cn,
     * which follow at 219 to 222 in character order. The digit '0' sorts below the letters, which
     * is why the numbered name comes first.
     */
    public static final int itb = 0x7f0200da;
    public static final int itb_0001_th = 0x7f0200db;
    public static final int itb_default = 0x7f0200dc;
    public static final int itb_empty = 0x7f0200dd;
    public static final int itb_empty_cn = 0x7f0200de;
    public static final int itemtitlebar0001 = 0x7f0200df;
    public static final int loading_fail = 0x7f0200e0;
    public static final int loading_mark = 0x7f0200e1;
    /**
     * loading_mark (225) and loading_mark00 (226) are two distinct fields. The same holds for
     * loading_ring and loading_ring00 just below. A trailing 00 is only part of the name; it does
     * not make either constant an alias or a frame of the other.
     */
    public static final int loading_mark00 = 0x7f0200e2;
    public static final int loading_ring = 0x7f0200e3;
    public static final int loading_ring00 = 0x7f0200e4;
    public static final int login_facebook = 0x7f0200e5;
    public static final int login_logo = 0x7f0200e6;
    public static final int login_logo_cn = 0x7f0200e7;
    public static final int login_mail = 0x7f0200e8;
    public static final int login_popup = 0x7f0200e9;
    public static final int login_popup_cn = 0x7f0200ea;
    public static final int login_twitter = 0x7f0200eb;
    public static final int login_weibo = 0x7f0200ec;
    public static final int logo = 0x7f0200ed;
    public static final int logo_cn = 0x7f0200ee;
    public static final int lunching_logo = 0x7f0200ef;
    public static final int main_hotphotos = 0x7f0200f0;
    public static final int main_hotphotos_cn = 0x7f0200f1;
    public static final int main_icon_ranking_dn = 0x7f0200f2;
    public static final int main_icon_ranking_no = 0x7f0200f3;
    public static final int main_icon_ranking_up = 0x7f0200f4;
    public static final int main_image = 0x7f0200f5;
    public static final int main_namebar = 0x7f0200f6;
    /**
     * main_namebar, main_namebar2nd and main_namebar3rd take three consecutive indices. The
     * prefix-first rule places the bare name ahead of the suffixed forms, and '2' sorts before
     * '3'.
     */
    public static final int main_namebar2nd = 0x7f0200f7;
    public static final int main_namebar3rd = 0x7f0200f8;
    public static final int main_news = 0x7f0200f9;
    public static final int main_popup_msg = 0x7f0200fa;
    /**
     * Here ordering depends on single characters. main_r is 0x7f0200fb (251) and main_r_ is 252,
     * with main_r_dn at 253 and main_r_up at 254. main_ranking only comes at 255, since '_' (0x5F)
     * sorts below 'a' (0x61). main_r and main_r_ differ only by a trailing underscore, so each
     * must be referenced exactly as spelled.
     */
    public static final int main_r = 0x7f0200fb;
    public static final int main_r_ = 0x7f0200fc;
    public static final int main_r_dn = 0x7f0200fd;
    public static final int main_r_up = 0x7f0200fe;
    public static final int main_ranking = 0x7f0200ff;
    public static final int main_ranking_cn = 0x7f020100;
    public static final int main_star_1 = 0x7f020101;
    public static final int main_star_2 = 0x7f020102;
    public static final int main_star_3 = 0x7f020103;
    public static final int medal_icon_bronze = 0x7f020104;
    public static final int medal_icon_gold = 0x7f020105;
    public static final int medal_icon_silver = 0x7f020106;
    public static final int messege_box_00 = 0x7f020107;
    public static final int messege_box_01 = 0x7f020108;
    public static final int messege_report = 0x7f020109;
    public static final int mp_main_bg = 0x7f02010a;
    public static final int mp_popup_box_apply = 0x7f02010b;
    public static final int mp_popup_box_txtbox = 0x7f02010c;
    public static final int mp_popup_btn_send = 0x7f02010d;
    public static final int mp_popup_icon_mp00 = 0x7f02010e;
    public static final int mp_popup_icon_x = 0x7f02010f;
    public static final int mp_profile_btn = 0x7f020110;
    public static final int mp_profile_btn_c = 0x7f020111;
    public static final int msg_icon_reply = 0x7f020112;
    public static final int msg_icon_report = 0x7f020113;
    public static final int msg_icon_trash = 0x7f020114;
    public static final int my_btn_new = 0x7f020115;
    public static final int my_dotson = 0x7f020116;
    public static final int my_heart_icon = 0x7f020117;
    public static final int my_level = 0x7f020118;
    public static final int my_messege = 0x7f020119;
    public static final int my_next = 0x7f02011a;
    /**
     * mypage_bg_default (0x7f02011b, 283) is followed by the 00, 01 and 02 forms at 284 to 286. If
     * code builds one of these from a counter, only those three suffixes plus the bare name have
     * fields here.
     */
    public static final int mypage_bg_default = 0x7f02011b;
    public static final int mypage_bg_default00 = 0x7f02011c;
    public static final int mypage_bg_default01 = 0x7f02011d;
    public static final int mypage_bg_default02 = 0x7f02011e;
    public static final int mypage_icon_p = 0x7f02011f;
    public static final int mypage_photo = 0x7f020120;
    public static final int mypage_profile_default = 0x7f020121;
    public static final int nav_icon_back = 0x7f020122;
    public static final int nav_icon_back_c = 0x7f020123;
    public static final int nav_icon_cancel_re = 0x7f020124;
    public static final int nav_icon_cancel_re_c = 0x7f020125;
    /**
     * nav_icon_cencel (294), nav_icon_cencel_c (295) and nav_icon_cencle (296) are three separate
     * constants. The names differ in letter order, and none of them refers to another.
     * cencle_icon, much higher up, is yet another independent field.
     */
    public static final int nav_icon_cencel = 0x7f020126;
    public static final int nav_icon_cencel_c = 0x7f020127;
    public static final int nav_icon_cencle = 0x7f020128;
    public static final int nav_icon_notice = 0x7f020129;
    public static final int nav_icon_notice_c = 0x7f02012a;
    public static final int nav_icon_ok_re = 0x7f02012b;
    public static final int nav_icon_ok_re_c = 0x7f02012c;
    public static final int nav_icon_present = 0x7f02012d;
    public static final int nav_icon_question = 0x7f02012e;
    public static final int nav_icon_question_c = 0x7f02012f;
    public static final int nav_icon_shop = 0x7f020130;
    public static final int nav_icon_shop_c = 0x7f020131;
    public static final int nav_icon_sidemenu = 0x7f020132;
    public static final int nav_icon_sidemenu_c = 0x7f020133;
    public static final int new_bar_heart = 0x7f020134;
    public static final int new_bar_reply = 0x7f020135;
    public static final int news_soompi_logo = 0x7f020136;
    public static final int notice_arrow_icon = 0x7f020137;
    public static final int notice_popup = 0x7f020138;
    public static final int notice_popup_cn = 0x7f020139;
    public static final int pm_thumb_0000 = 0x7f02013a;
    public static final int popup_bg = 0x7f02013b;
    public static final int popup_box_review = 0x7f02013c;
    public static final int popup_icon = 0x7f02013d;
    public static final int popup_icon_c = 0x7f02013e;
    public static final int popup_icon_share00 = 0x7f02013f;
    public static final int popup_icon_share01 = 0x7f020140;
    public static final int popup_icon_share02 = 0x7f020141;
    public static final int popup_icon_share03 = 0x7f020142;
    public static final int popup_icon_share04 = 0x7f020143;
    public static final int popup_review = 0x7f020144;
    public static final int popup_utube_bottom = 0x7f020145;
    public static final int popup_utube_top = 0x7f020146;
    public static final int post_share_mmt = 0x7f020147;
    public static final int post_share_wb = 0x7f020148;
    public static final int post_share_wc = 0x7f020149;
    public static final int posting_btn_del = 0x7f02014a;
    public static final int posting_btn_del_c = 0x7f02014b;
    public static final int posting_d_star_check = 0x7f02014c;
    public static final int posting_detail_m_heart = 0x7f02014d;
    public static final int posting_detail_tag_bar = 0x7f02014e;
    public static final int posting_detail_tag_heart = 0x7f02014f;
    public static final int progress_indeterminate = 0x7f020150;
    public static final int pulling_bar00 = 0x7f020151;
    public static final int pulling_bar01 = 0x7f020152;
    /**
     * px1_1 (0x7f020153, 339) sorts before px_40x40 (340) and px_50x50 (341) because '1' (0x31) is
     * below '_' (0x5F). A name that looks like it belongs with the underscore group can land on
     * the other side of it.
     */
    public static final int px1_1 = 0x7f020153;
    public static final int px_40x40 = 0x7f020154;
    public static final int px_50x50 = 0x7f020155;
    public static final int re_reply_box_g = 0x7f020156;
    public static final int reply_icon_like = 0x7f020157;
    public static final int reply_icon_like_c = 0x7f020158;
    /**
     * The s_popup_ icons (0x7f020159, 345, onward) come before search_bar at 0x7f02015e (350). The
     * same '_'-before-letters rule puts "s_" ahead of "se".
     */
    public static final int s_popup_icon_check = 0x7f020159;
    public static final int s_popup_icon_follow = 0x7f02015a;
    public static final int s_popup_icon_follow_d = 0x7f02015b;
    public static final int s_popup_icon_heart = 0x7f02015c;
    public static final int s_popup_icon_heart_d = 0x7f02015d;
    public static final int search_bar = 0x7f02015e;
    public static final int search_btn_cancel_c = 0x7f02015f;
    public static final int search_btn_cancel_c_c = 0x7f020160;
    public static final int search_btn_lightgray = 0x7f020161;
    public static final int search_btn_lightgray_c = 0x7f020162;
    public static final int search_icon = 0x7f020163;
    public static final int searchbar_bar = 0x7f020164;
    public static final int searchbar_btn = 0x7f020165;
    public static final int searchbar_btn_c = 0x7f020166;
    public static final int setting_icon_more = 0x7f020167;
    /**
     * setting_switch_off (360) and setting_switch_on (361) are the only two fields with this stem.
     * Code that shows one of two states must pick between them itself; the class holds no
     * boolean-to-ID mapping.
     */
    public static final int setting_switch_off = 0x7f020168;
    public static final int setting_switch_on = 0x7f020169;
    public static final int shop_bar_all = 0x7f02016a;
    public static final int shop_bar_all_re = 0x7f02016b;
    public static final int shop_bar_buy = 0x7f02016c;
    public static final int shop_bar_pop = 0x7f02016d;
    public static final int shop_bar_pop_re = 0x7f02016e;
    public static final int shop_free = 0x7f02016f;
    public static final int shop_heart_bar = 0x7f020170;
    public static final int shop_heart_bar_premium = 0x7f020171;
    public static final int shop_heart_bar_premium00 = 0x7f020172;
    public static final int shop_icon_heart_r = 0x7f020173;
    public static final int shop_icon_heart_s = 0x7f020174;
    public static final int shop_icon_heartpoint = 0x7f020175;
    public static final int shop_icon_hot = 0x7f020176;
    public static final int shop_icon_new = 0x7f020177;
    public static final int shop_icon_q = 0x7f020178;
    public static final int shop_icon_question = 0x7f020179;
    public static final int shop_mid_bar = 0x7f02017a;
    public static final int shop_photobox = 0x7f02017b;
    public static final int shop_pop_bar = 0x7f02017c;
    public static final int side_button = 0x7f02017d;
    public static final int side_button_d = 0x7f02017e;
    public static final int side_edit_b = 0x7f02017f;
    public static final int side_menu_icon = 0x7f020180;
    public static final int side_menu_icon_plus = 0x7f020181;
    public static final int side_n_b = 0x7f020182;
    public static final int side_profile_heart_icon = 0x7f020183;
    public static final int side_setting = 0x7f020184;
    public static final int sidemenu = 0x7f020185;
    public static final int sidemenu_bar_search = 0x7f020186;
    public static final int sidemenu_icon_search = 0x7f020187;
    public static final int sidemenu_profilebar_ = 0x7f020188;
    public static final int social_disconnect_icon = 0x7f020189;
    public static final int social_icon_heart = 0x7f02018a;
    public static final int social_icon_reply = 0x7f02018b;
    public static final int social_popup_bg = 0x7f02018c;
    /**
     * star_1 to star_3 (0x7f02018d to 0x7f02018f, 397 to 399) are separate from main_star_1 to
     * main_star_3 (257 to 259). Both sets end in digits 1 to 3, but neither set can be reached by
     * offsetting from the other's values.
     */
    public static final int star_1 = 0x7f02018d;
    public static final int star_2 = 0x7f02018e;
    public static final int star_3 = 0x7f02018f;
    public static final int star_icon = 0x7f020190;
    public static final int tab_camera = 0x7f020191;
    public static final int tab_feed = 0x7f020192;
    public static final int tab_feed_c = 0x7f020193;
    public static final int tab_home = 0x7f020194;
    public static final int tab_home_c = 0x7f020195;
    public static final int tab_popular = 0x7f020196;
    public static final int tab_popular_c = 0x7f020197;
    public static final int tab_profile = 0x7f020198;
    public static final int tab_profile_c = 0x7f020199;
    public static final int tab_search = 0x7f02019a;
    public static final int tab_search_c = 0x7f02019b;
    public static final int tab_vote = 0x7f02019c;
    /**
     * tap_icon_ann_ (0x7f02019d, 413) directly follows tab_vote (412) because "tab" sorts before
     * "tap". The trailing underscore is part of the field name.
     */
    public static final int tap_icon_ann_ = 0x7f02019d;
    public static final int theme_top_bar_button_ok = 0x7f02019e;
    public static final int theme_top_bar_button_ok_prs = 0x7f02019f;
    public static final int to_reply_box = 0x7f0201a0;
    public static final int to_reply_x = 0x7f0201a1;
    public static final int twitter = 0x7f0201a2;
    public static final int upload_box = 0x7f0201a3;
    public static final int user_list_next = 0x7f0201a4;
    public static final int vote_btn_add = 0x7f0201a5;
    public static final int vote_hot = 0x7f0201a6;
    public static final int vote_icon_heart = 0x7f0201a7;
    public static final int vote_icon_heart_c = 0x7f0201a8;
    public static final int vote_icon_heart_d = 0x7f0201a9;
    public static final int vote_icon_heart_d_c = 0x7f0201aa;
    public static final int vote_icon_smallheart = 0x7f0201ab;
    public static final int vote_new = 0x7f0201ac;
    public static final int vote_title = 0x7f0201ad;
    /**
     * Among the vote title entries only the cn form carries an extra _bar part: vote_title is 429,
     * vote_title_bar_cn 430, vote_title_jp 431 and vote_title_kr 432. The kr suffix here differs
     * from the ko suffix used by ann_title_a_ko, so one locale code cannot select both.
     */
    public static final int vote_title_bar_cn = 0x7f0201ae;
    public static final int vote_title_jp = 0x7f0201af;
    public static final int vote_title_kr = 0x7f0201b0;
    public static final int weibo = 0x7f0201b1;
    public static final int welcome_popup = 0x7f0201b2;
    public static final int welcome_popup_cn = 0x7f0201b3;
    /**
     * whitepixel (0x7f0201b4, 436) and clearpixel (0x7f020066, 102) are unrelated ints, placed far
     * apart only by their first letters. Their values carry nothing about colour or size; those
     * live in the resources the IDs point to.
     */
    public static final int whitepixel = 0x7f0201b4;
    public static final int wiki_icon_down = 0x7f0201b5;
    public static final int wiki_icon_down_c = 0x7f0201b6;
    public static final int wiki_icon_down_d = 0x7f0201b7;
    public static final int wiki_icon_down_d_c = 0x7f0201b8;
    public static final int wiki_icon_plus = 0x7f0201b9;
    public static final int wiki_icon_up = 0x7f0201ba;
    public static final int wiki_icon_up_c = 0x7f0201bb;
    public static final int wiki_icon_up_d = 0x7f0201bc;
    public static final int wiki_icon_up_d_c = 0x7f0201bd;
    public static final int wiki_mark_question = 0x7f0201be;
    public static final int wiki_new = 0x7f0201bf;
    /**
     * The wiki_site_ variants for cn, en, jp and kr take 448 to 451, and wiki_sitebox follows at
     * 452 because '_' sorts below 'b'. A per-language lookup over this stem has four fields to
     * choose from.
     */
    public static final int wiki_site_cn = 0x7f0201c0;
    public static final int wiki_site_en = 0x7f0201c1;
    public static final int wiki_site_jp = 0x7f0201c2;
    public static final int wiki_site_kr = 0x7f0201c3;
    public static final int wiki_sitebox = 0x7f0201c4;
    /**
     * youtube, at 0x7f0201c5 (453), closes the alphabetical run. The separator-colour constant in
     * the Facebook block holds the next and highest value, 0x7f0201c6 (454). The largest value
     * therefore does not belong to the last field.
     */
    public static final int youtube = 0x7f0201c5;
}
