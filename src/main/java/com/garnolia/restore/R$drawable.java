/*
 * Holds drawable resource IDs as int constants, keys that Android drawable lookups resolve. Every
 * value shares the 0x7f07 prefix, which is the app package byte and then the type byte, and the
 * low 16 bits index the entry. Indices rise in name order but skip values, so an ID must be read
 * from its own field and never derived from a neighbour. As constant static finals, these values
 * are copied into the classes that read them and change there only when those classes are rebuilt.
 */
package com.garnolia.restore;

public final class R$drawable {
  /**
   * 0x7f07008c is the lowest ID here, and entries count up in character order of their names from
   * it.
   */
  public static final int ic_account = 0x7f07008c;

  public static final int ic_ali_pay = 0x7f07008d;

  public static final int ic_app_title = 0x7f07008e;

  public static final int ic_audio = 0x7f07008f;

  public static final int ic_audio_other = 0x7f070090;

  public static final int ic_audio_qq = 0x7f070091;

  public static final int ic_audio_record = 0x7f070092;

  public static final int ic_audio_wechat = 0x7f070093;

  public static final int ic_back_left = 0x7f070094;

  public static final int ic_bg_find_file = 0x7f070095;

  public static final int ic_bg_find_file_1 = 0x7f070096;

  public static final int ic_bg_find_tool = 0x7f070097;

  public static final int ic_bg_home = 0x7f070098;

  public static final int ic_bg_home_1 = 0x7f070099;

  public static final int ic_bg_mine = 0x7f07009a;

  public static final int ic_bg_register = 0x7f07009b;

  public static final int ic_bg_splash = 0x7f07009c;

  public static final int ic_bg_vip_center = 0x7f07009d;

  public static final int ic_bg_vip_center_2 = 0x7f07009e;

  public static final int ic_bg_vip_center_new = 0x7f07009f;

  public static final int ic_black_back = 0x7f0700a0;

  public static final int ic_btn_scan = 0x7f0700a1;

  /**
   * ic_checkbox_sel comes before ic_checkbox_un because 's' sorts before 'u'.
   */
  public static final int ic_checkbox_sel = 0x7f0700a2;

  public static final int ic_checkbox_un = 0x7f0700a3;

  /**
   * A gap follows here. ic_clear is 0x7f0700a4 and ic_default_head is 0x7f0700a6, so 0x7f0700a5 is
   * not a field of this class.
   */
  public static final int ic_clear = 0x7f0700a4;

  public static final int ic_default_head = 0x7f0700a6;

  public static final int ic_doc = 0x7f0700a7;

  public static final int ic_doc_other = 0x7f0700a8;

  public static final int ic_doc_qq = 0x7f0700a9;

  public static final int ic_doc_wechat = 0x7f0700aa;

  public static final int ic_empty = 0x7f0700ab;

  public static final int ic_find_file = 0x7f0700ac;

  public static final int ic_find_file_checkbox_sel = 0x7f0700ad;

  public static final int ic_find_file_checkbox_un = 0x7f0700ae;

  public static final int ic_find_qq_picture = 0x7f0700af;

  public static final int ic_find_video = 0x7f0700b0;

  public static final int ic_find_wechat_picture = 0x7f0700b1;

  public static final int ic_gray_check_un = 0x7f0700b2;

  public static final int ic_home_check = 0x7f0700b3;

  public static final int ic_home_un_check = 0x7f0700b4;

  public static final int ic_img_default = 0x7f0700b5;

  /**
   * ic_loading sits at 0x7f0700b7, after ic_img_default at 0x7f0700b5, which skips one more index.
   */
  public static final int ic_loading = 0x7f0700b7;

  public static final int ic_loading_scan = 0x7f0700b8;

  /**
   * Three indices, 0x7f0700b9 to 0x7f0700bb, lie between ic_loading_scan and ic_mine_check and
   * belong to no field here.
   */
  public static final int ic_mine_check = 0x7f0700bc;

  public static final int ic_mine_un_check = 0x7f0700bd;

  public static final int ic_more_setting = 0x7f0700be;

  /**
   * ic_music jumps from 0x7f0700be to 0x7f0700c3, passing four unlisted indices.
   */
  public static final int ic_music = 0x7f0700c3;

  public static final int ic_ops_mager = 0x7f0700c4;

  public static final int ic_out_file = 0x7f0700c5;

  public static final int ic_pause = 0x7f0700c6;

  public static final int ic_picture_colour = 0x7f0700c7;

  public static final int ic_picture_papers = 0x7f0700c8;

  public static final int ic_picture_restore = 0x7f0700c9;

  public static final int ic_picture_scan_file = 0x7f0700ca;

  public static final int ic_play_video = 0x7f0700cb;

  public static final int ic_privacy = 0x7f0700cc;

  public static final int ic_service = 0x7f0700cd;

  public static final int ic_setting = 0x7f0700ce;

  public static final int ic_share = 0x7f0700cf;

  public static final int ic_start = 0x7f0700d0;

  public static final int ic_take_picture = 0x7f0700d1;

  public static final int ic_user_agreement = 0x7f0700d2;

  public static final int ic_video_other = 0x7f0700d3;

  public static final int ic_video_photo = 0x7f0700d4;

  public static final int ic_video_qq = 0x7f0700d5;

  public static final int ic_video_wechat = 0x7f0700d6;

  public static final int ic_vip_center_back = 0x7f0700d7;

  public static final int ic_vip_center_cheap = 0x7f0700d8;

  public static final int ic_vip_center_new_close = 0x7f0700d9;

  public static final int ic_vip_center_recommend = 0x7f0700da;

  public static final int ic_vip_center_sel_check = 0x7f0700db;

  public static final int ic_vip_center_un_check = 0x7f0700dc;

  public static final int ic_vip_center_vip = 0x7f0700dd;

  public static final int ic_wechat_pay = 0x7f0700de;

  public static final int ic_white_back = 0x7f0700df;

  /**
   * layer_bg_splash ends the early run at 0x7f0700e1. 0x7f0700e0, which lies between it and
   * ic_white_back, is skipped.
   */
  public static final int layer_bg_splash = 0x7f0700e1;

  /**
   * The sel_ and shape_ entries start far higher, at 0x7f070199, and then run without gaps up to
   * 0x7f0701b5.
   */
  public static final int sel_bg_vip_center = 0x7f070199;

  public static final int sel_check_box = 0x7f07019a;

  public static final int sel_grey_find_file_checkbox = 0x7f07019b;

  public static final int sel_nav_home_icon = 0x7f07019c;

  public static final int sel_nav_mine_icon = 0x7f07019d;

  public static final int sel_scan_file = 0x7f07019e;

  public static final int sel_vip_center_rb_check = 0x7f07019f;

  public static final int sel_white_find_file_checkbox = 0x7f0701a0;

  /**
   * Names compare character by character, so shape_bg_border_empty_layout_radius_54 at 0x7f0701a1
   * comes before shape_bg_btn, since 'o' sorts before 't'.
   */
  public static final int shape_bg_border_empty_layout_radius_54 = 0x7f0701a1;

  public static final int shape_bg_btn = 0x7f0701a2;

  public static final int shape_bg_btn_radius_51 = 0x7f0701a3;

  public static final int shape_bg_edit = 0x7f0701a4;

  public static final int shape_bg_find_file_radius_5dp = 0x7f0701a5;

  public static final int shape_bg_gradient_btn_radius_12 = 0x7f0701a6;

  public static final int shape_bg_gradient_mine = 0x7f0701a7;

  public static final int shape_bg_gradient_mine_history = 0x7f0701a8;

  public static final int shape_bg_gradient_mine_vip = 0x7f0701a9;

  public static final int shape_bg_gradient_mine_vip_open = 0x7f0701aa;

  public static final int shape_bg_gradient_radius_12 = 0x7f0701ab;

  public static final int shape_bg_home_list_item = 0x7f0701ac;

  public static final int shape_bg_loading = 0x7f0701ad;

  public static final int shape_bg_register_and_login = 0x7f0701ae;

  public static final int shape_bg_vip_center_btn = 0x7f0701af;

  public static final int shape_bg_vip_center_btn_new = 0x7f0701b0;

  /**
   * shape_bg_white_radius_12dp precedes the 4dp and 8dp entries because the character '1' sorts
   * before '4' and '8'.
   */
  public static final int shape_bg_white_radius_12dp = 0x7f0701b1;

  public static final int shape_bg_white_radius_4dp = 0x7f0701b2;

  public static final int shape_bg_white_radius_8dp = 0x7f0701b3;

  public static final int shape_dividing_line = 0x7f0701b4;

  public static final int shape_dividing_line_vip_center = 0x7f0701b5;

  /**
   * Private so nothing creates an instance; only the static fields are meant to be read.
   */
  private R$drawable() {}
}
