/*
 * Holds layout resource IDs, which Android inflation calls take to build view trees. Each value
 * carries the 0x7f0c prefix for the app package and the layout type. Names sort in character
 * order, so the activity_ entries take the lowest indices, starting at 0x7f0c001c, and the item_
 * entries take the highest, ending at 0x7f0c0061.
 */
package com.garnolia.restore;

public final class R$layout {
  public static final int activity_feedback = 0x7f0c001c;

  public static final int activity_find_file = 0x7f0c001d;

  public static final int activity_h5_webview = 0x7f0c001e;

  public static final int activity_main = 0x7f0c001f;

  public static final int activity_more_function = 0x7f0c0020;

  public static final int activity_photograph = 0x7f0c0021;

  public static final int activity_picture_preview = 0x7f0c0022;

  public static final int activity_register_and_login = 0x7f0c0023;

  public static final int activity_setting_conter = 0x7f0c0024;

  public static final int activity_splash = 0x7f0c0025;

  public static final int activity_vip_center = 0x7f0c0026;

  /**
   * common_empty_layout jumps to 0x7f0c002d after activity_vip_center at 0x7f0c0026, which leaves
   * indices between them that are not fields here.
   */
  public static final int common_empty_layout = 0x7f0c002d;

  public static final int custom_privacy_agreement_dialog = 0x7f0c002f;

  public static final int custom_vip_center_layout = 0x7f0c0031;

  /**
   * Another gap comes before this entry: fragment_agreement is 0x7f0c0041, sixteen indices past
   * custom_vip_center_layout.
   */
  public static final int fragment_agreement = 0x7f0c0041;

  public static final int fragment_customer_service_feedback = 0x7f0c0042;

  public static final int fragment_home = 0x7f0c0043;

  public static final int fragment_more_function = 0x7f0c0044;

  public static final int fragment_my = 0x7f0c0045;

  public static final int item_find_file = 0x7f0c0057;

  public static final int item_grid_list_child_content = 0x7f0c0058;

  public static final int item_grid_list_content_1 = 0x7f0c0059;

  public static final int item_grid_list_content_2 = 0x7f0c005a;

  public static final int item_grid_list_head = 0x7f0c005b;

  public static final int item_mine_content_audio = 0x7f0c005c;

  public static final int item_mine_content_doc = 0x7f0c005d;

  public static final int item_mine_content_picture = 0x7f0c005e;

  public static final int item_mine_content_video = 0x7f0c005f;

  public static final int item_mine_head = 0x7f0c0060;

  public static final int item_vip_center_price = 0x7f0c0061;

  /**
   * Private so only the static IDs are used and no instance exists.
   */
  private R$layout() {}
}
