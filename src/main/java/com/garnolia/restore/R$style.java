/*
 * Holds style resource IDs under the 0x7f13 prefix. Capitalized names sort before lowercase ones,
 * so AppTheme through MineTextViewStyle take lower indices than bottom_tab_title_active.
 */
package com.garnolia.restore;

public final class R$style {
  public static final int AppTheme = 0x7f130009;

  public static final int BaseSplashTheme = 0x7f13011b;

  public static final int LoadingDialog = 0x7f130125;

  public static final int MineTextViewStyle = 0x7f130147;

  public static final int bottom_tab_title_active = 0x7f130427;

  public static final int bottom_tab_title_inactive = 0x7f130428;

  public static final int custom_splash = 0x7f130429;

  private R$style() {}
}
