/*
 * Holds font resource IDs, all sharing the 0x7f08 prefix and numbered from index 0 in name order;
 * the class cannot be instantiated.
 */
package com.garnolia.restore;

public final class R$font {
  public static final int misans_bold = 0x7f080000;

  public static final int misans_headline = 0x7f080001;

  public static final int misans_medium = 0x7f080002;

  public static final int misans_regular = 0x7f080003;

  public static final int pang_men_zheng_dao = 0x7f080004;

  public static final int puhuiti_medium = 0x7f080005;

  private R$font() {}
}
