/*
 * Holds the single menu resource ID; the class cannot be instantiated.
 */
package com.garnolia.restore;

public final class R$menu {
  public static final int menu_main = 0x7f0d0000;

  private R$menu() {}
}
