/*
 * Holds the single mipmap resource ID, which sits at index 0 of its type.
 */
package com.garnolia.restore;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  private R$mipmap() {}
}
