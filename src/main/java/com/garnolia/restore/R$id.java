/*
 * Holds ID constants, ints that Android lookups such as finding a view in an inflated layout match
 * against. Every value shares the 0x7f09 prefix, which is the app package byte and then the ID
 * type byte, with the entry index in the low 16 bits. Fields sort by character code: uppercase
 * letters come first, then '_', then lowercase letters, so camelCase and underscore names
 * interleave in that order. Because the fields are constant static finals, a changed value reaches
 * other classes only when they are recompiled.
 */
package com.garnolia.restore;

public final class R$id {
  /**
   * bottom_nav at 0x7f090075 is the lowest ID listed, and indices rise from here in the character
   * order of the names.
   */
  public static final int bottom_nav = 0x7f090075;

  /**
   * bt_scan sorts before btnScan because '_' is below 'n' in character codes. btnScan sorts before
   * btn_open_membership because 'S' is below '_'.
   */
  public static final int bt_scan = 0x7f090084;

  public static final int btnScan = 0x7f090087;

  public static final int btn_open_membership = 0x7f09008a;

  public static final int btn_open_now = 0x7f09008b;

  public static final int camera_view = 0x7f090094;

  public static final int checkbox = 0x7f09009e;

  public static final int container = 0x7f0900b2;

  public static final int current_photo_view = 0x7f0900bb;

  public static final int edit_feedback = 0x7f0900e7;

  public static final int etConfirmPassword = 0x7f0900ee;

  public static final int etInputPassword = 0x7f0900ef;

  public static final int etInputPhoneNumber = 0x7f0900f0;

  public static final int fragment_container = 0x7f090106;

  /**
   * graph_main here is 0x7f090110, a different value from the navigation entry of the same name in
   * its own holder class. The class prefix decides which ID a reference gets.
   */
  public static final int graph_main = 0x7f090110;

  public static final int homeFragment = 0x7f09011d;

  public static final int ivBack = 0x7f090137;

  public static final int ivBg = 0x7f090138;

  public static final int ivBgHome1 = 0x7f090139;

  public static final int ivLoading = 0x7f09013c;

  public static final int ivMusic = 0x7f09013d;

  public static final int ivOpt = 0x7f09013e;

  public static final int ivPicture = 0x7f09013f;

  public static final int ivPlayVideo = 0x7f090141;

  public static final int ivScan = 0x7f090142;

  /**
   * ivTitle precedes iv_back because uppercase 'T' has a lower character code than '_'.
   */
  public static final int ivTitle = 0x7f090143;

  public static final int iv_back = 0x7f090144;

  public static final int iv_bg = 0x7f090145;

  public static final int iv_bg_audio = 0x7f090146;

  public static final int iv_close = 0x7f090147;

  public static final int iv_head = 0x7f090148;

  public static final int iv_label = 0x7f090149;

  public static final int iv_photo = 0x7f09014a;

  public static final int iv_picture = 0x7f09014b;

  /**
   * iv_setting at 0x7f09014f follows iv_picture at 0x7f09014b, skipping three indices, so IDs
   * cannot be inferred from their position in the list.
   */
  public static final int iv_setting = 0x7f09014f;

  public static final int iv_take_picture = 0x7f090150;

  public static final int llButton = 0x7f090161;

  public static final int llTitle = 0x7f090162;

  public static final int ll_agreement_layout = 0x7f090163;

  public static final int ll_bg = 0x7f090164;

  public static final int ll_layout = 0x7f090165;

  public static final int ll_vip_layout = 0x7f090167;

  /**
   * myFragment jumps from 0x7f090167 to 0x7f0901be, and wide gaps like this recur across the
   * class.
   */
  public static final int myFragment = 0x7f0901be;

  public static final int photo_view = 0x7f0901e7;

  public static final int radio_group = 0x7f090202;

  public static final int rb_ali_pay = 0x7f090204;

  public static final int rb_wechat_pay = 0x7f090205;

  public static final int rcv = 0x7f090206;

  public static final int recyclerView = 0x7f090209;

  public static final int rvChildGridList = 0x7f090217;

  public static final int rvGridList = 0x7f090218;

  public static final int rvLinearList = 0x7f090219;

  public static final int title_bar = 0x7f090293;

  /**
   * The tv entries start at 0x7f0902a6. tvTouristModel and tvType come before tv_account_center
   * because 'T' is below '_'.
   */
  public static final int tvAccountState = 0x7f0902a6;

  public static final int tvAudioDuration = 0x7f0902a7;

  public static final int tvConfirmPassword = 0x7f0902aa;

  public static final int tvContent = 0x7f0902ab;

  /**
   * tvContent1 to tvContent3 follow tvContent at consecutive indices, 0x7f0902ac to 0x7f0902ae.
   */
  public static final int tvContent1 = 0x7f0902ac;

  public static final int tvContent2 = 0x7f0902ad;

  public static final int tvContent3 = 0x7f0902ae;

  public static final int tvFileCount = 0x7f0902af;

  public static final int tvName = 0x7f0902b0;

  public static final int tvRegisterAndLogin = 0x7f0902b1;

  public static final int tvScanFile = 0x7f0902b2;

  public static final int tvShare = 0x7f0902b3;

  public static final int tvSuffix = 0x7f0902b4;

  public static final int tvTitle = 0x7f0902b6;

  public static final int tvTouristModel = 0x7f0902b7;

  public static final int tvType = 0x7f0902b8;

  public static final int tv_account_center = 0x7f0902b9;

  public static final int tv_activities = 0x7f0902ba;

  public static final int tv_agreement = 0x7f0902bb;

  public static final int tv_current_price = 0x7f0902bf;

  public static final int tv_customer_feedback = 0x7f0902c1;

  public static final int tv_delete_file = 0x7f0902c3;

  public static final int tv_doc = 0x7f0902c4;

  public static final int tv_feedback = 0x7f0902c6;

  public static final int tv_function1 = 0x7f0902c8;

  public static final int tv_function2 = 0x7f0902c9;

  public static final int tv_go_and_have_a_look = 0x7f0902ca;

  public static final int tv_head = 0x7f0902cb;

  public static final int tv_more_settings = 0x7f0902cd;

  public static final int tv_online_customer_service = 0x7f0902ce;

  public static final int tv_open_now = 0x7f0902cf;

  public static final int tv_open_vip = 0x7f0902d0;

  public static final int tv_origin_price = 0x7f0902d1;

  public static final int tv_privacy_agreement = 0x7f0902d2;

  public static final int tv_renewal_agreement = 0x7f0902d4;

  public static final int tv_rights_management = 0x7f0902d5;

  public static final int tv_service_description = 0x7f0902d7;

  public static final int tv_str_count = 0x7f0902d8;

  public static final int tv_submission = 0x7f0902d9;

  public static final int tv_title_bar = 0x7f0902da;

  public static final int tv_use_time = 0x7f0902dc;

  public static final int tv_user_account = 0x7f0902dd;

  public static final int tv_user_agreement = 0x7f0902de;

  public static final int tv_user_name = 0x7f0902df;

  public static final int tv_version = 0x7f0902e0;

  /**
   * tv_vip_description, at 0x7f0902e1, holds the highest ID in this class.
   */
  public static final int tv_vip_description = 0x7f0902e1;

  /**
   * Private so this holder of static constants is never instantiated.
   */
  private R$id() {}
}
