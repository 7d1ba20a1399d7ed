/*
 * Holds string resource IDs, each an int key that Android text lookups turn into text; the int is
 * never the text itself. Every value has the 0x7f12 prefix for the app package and the string
 * type, and entries are numbered in the character order of their names. As constant static finals,
 * the values are copied into the classes that read them and change there only on a rebuild.
 */
package com.garnolia.restore;

public final class R$string {
  public static final int app_name = 0x7f120037;

  /**
   * app_name_xuwei takes the next index after app_name, 0x7f120038, because a longer name with the
   * same start sorts after the shorter one.
   */
  public static final int app_name_xuwei = 0x7f120038;

  /**
   * The text_ entries start far later, at 0x7f120126, and then run with no gaps to 0x7f12014c,
   * thirty-nine entries in all.
   */
  public static final int text_account_center = 0x7f120126;

  public static final int text_account_management = 0x7f120127;

  public static final int text_already_account = 0x7f120128;

  public static final int text_binding_account = 0x7f120129;

  public static final int text_cancel = 0x7f12012a;

  public static final int text_confirm_password = 0x7f12012b;

  public static final int text_customer_feedback = 0x7f12012c;

  public static final int text_delete_count = 0x7f12012d;

  public static final int text_determine_binding = 0x7f12012e;

  public static final int text_double_enter_password_inconsistent = 0x7f12012f;

  public static final int text_export_count = 0x7f120130;

  public static final int text_feedback = 0x7f120131;

  public static final int text_find_file = 0x7f120132;

  public static final int text_find_qq_picture = 0x7f120133;

  public static final int text_find_video = 0x7f120134;

  public static final int text_find_wechat_picture = 0x7f120135;

  public static final int text_input_login_password = 0x7f120136;

  public static final int text_input_phone_number = 0x7f120137;

  public static final int text_login = 0x7f120138;

  public static final int text_more_settings = 0x7f120139;

  public static final int text_ok = 0x7f12013a;

  public static final int text_password = 0x7f12013b;

  public static final int text_phone_number = 0x7f12013c;

  public static final int text_please_correct_phone_number = 0x7f12013d;

  public static final int text_please_enter_phone_number = 0x7f12013e;

  public static final int text_pleast_enter_password = 0x7f12013f;

  public static final int text_privacy_agreement = 0x7f120140;

  public static final int text_register_and_login = 0x7f120141;

  public static final int text_registered_account = 0x7f120142;

  public static final int text_renewal_agreement = 0x7f120143;

  public static final int text_rights_management = 0x7f120144;

  public static final int text_scan_file_count = 0x7f120145;

  public static final int text_scan_file_type = 0x7f120146;

  public static final int text_selected_agreement = 0x7f120147;

  public static final int text_service_description = 0x7f120148;

  public static final int text_user_agreement = 0x7f120149;

  /**
   * text_user_agreement_2 sorts right after text_user_agreement, at 0x7f12014a.
   */
  public static final int text_user_agreement_2 = 0x7f12014a;

  public static final int text_visitor_login = 0x7f12014b;

  public static final int text_warm_tips = 0x7f12014c;

  /**
   * Private so no instance of this holder is made.
   */
  private R$string() {}
}
