/*
 * Holds XML resource IDs, numbered from index 0 of the 0x7f15 type in name order.
 */
package com.garnolia.restore;

public final class R$xml {
  public static final int backup_rules = 0x7f150000;

  public static final int data_extraction_rules = 0x7f150001;

  public static final int file_paths = 0x7f150002;

  public static final int network_security_config = 0x7f150003;

  private R$xml() {}
}
