/*
 * Holds color resource IDs as int constants for Android calls that take a color resource ID. Every
 * value shares the 0x7f05 prefix: the high byte marks the app package and the next byte the
 * resource type.
 */
package com.garnolia.restore;

public final class R$color {
  public static final int black = 0x7f050021;

  /**
   * Each int is an ID to resolve, not a color itself. color_0068EC holds 0x7f05003c, which must go
   * through a resource lookup before it can be drawn.
   */
  public static final int color_0068EC = 0x7f05003c;

  public static final int color_009CFF = 0x7f05003d;

  public static final int color_1373FF = 0x7f05003e;

  public static final int color_1477E5 = 0x7f05003f;

  public static final int color_181C27 = 0x7f050040;

  public static final int color_2A3855 = 0x7f050041;

  public static final int color_365187 = 0x7f050042;

  public static final int color_434564 = 0x7f050043;

  public static final int color_8EA1BF = 0x7f050044;

  public static final int color_ABAEBB = 0x7f050045;

  public static final int color_B8BACF = 0x7f050046;

  public static final int color_E51414 = 0x7f050047;

  public static final int color_F0F0F0 = 0x7f050048;

  public static final int color_F1F3F8 = 0x7f050049;

  public static final int color_F5FBFE = 0x7f05004a;

  public static final int color_F7FCFF = 0x7f05004b;

  public static final int color_F8F8F8 = 0x7f05004c;

  public static final int navigation_item_color = 0x7f05027f;

  public static final int purple_200 = 0x7f0502b5;

  public static final int purple_500 = 0x7f0502b6;

  public static final int purple_700 = 0x7f0502b7;

  public static final int teal_200 = 0x7f0502c6;

  public static final int teal_700 = 0x7f0502c7;

  public static final int vip_center_activities_content_color = 0x7f0502cd;

  public static final int vip_center_time_color = 0x7f0502ce;

  public static final int white = 0x7f0502cf;

  /**
   * Private so the constants are reached only statically and no instance is ever made.
   */
  private R$color() {}
}
