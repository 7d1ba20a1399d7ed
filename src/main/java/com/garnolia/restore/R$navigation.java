/*
 * Holds one navigation resource ID, distinct from the same-named view ID.
 */
package com.garnolia.restore;

public final class R$navigation {
  public static final int graph_main = 0x7f0f0000;

  private R$navigation() {}
}
