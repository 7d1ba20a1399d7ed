/*
 * Holds the one animator resource ID; the class cannot be instantiated.
 */
package com.garnolia.restore;

public final class R$animator {
  public static final int sel_btn_animator = 0x7f020024;
  private R$animator() {}
}
