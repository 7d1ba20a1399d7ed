/*
 * Holds dimension resource IDs as int constants, each a key that Android resource lookups turn
 * into a size; no field holds a size itself. Every value starts with 0x7f06, which is the app
 * package byte followed by the shared type byte, and the low 16 bits are the entry index. The
 * fields are static final ints with constant initializers, so Java copies their values into any
 * class that reads them. A class compiled against old values keeps those values until it is
 * rebuilt.
 */
package com.garnolia.restore;

public final class R$dimen {
  /**
   * This is the only entry here without the dp_ or sp_ form. It sits at 0x7f06006b, apart from the
   * unbroken run that follows.
   */
  public static final int design_bottom_navigation_margin = 0x7f06006b;

  public static final int dp_0 = 0x7f060094;

  /**
   * Indices follow the string order of the names, not numeric order. dp_1 is 0x7f060095, dp_10 is
   * 0x7f060096 and dp_100 is 0x7f060097, and dp_11 only comes at 0x7f06009a, after dp_108 and
   * dp_109.
   */
  public static final int dp_1 = 0x7f060095;

  public static final int dp_10 = 0x7f060096;

  public static final int dp_100 = 0x7f060097;

  public static final int dp_108 = 0x7f060098;

  public static final int dp_109 = 0x7f060099;

  public static final int dp_11 = 0x7f06009a;

  public static final int dp_118 = 0x7f06009b;

  public static final int dp_12 = 0x7f06009c;

  public static final int dp_120 = 0x7f06009d;

  public static final int dp_128 = 0x7f06009e;

  public static final int dp_13 = 0x7f06009f;

  public static final int dp_130 = 0x7f0600a0;

  public static final int dp_135 = 0x7f0600a1;

  public static final int dp_14 = 0x7f0600a2;

  public static final int dp_140 = 0x7f0600a3;

  public static final int dp_15 = 0x7f0600a4;

  public static final int dp_150 = 0x7f0600a5;

  public static final int dp_16 = 0x7f0600a6;

  public static final int dp_160 = 0x7f0600a7;

  public static final int dp_17 = 0x7f0600a8;

  public static final int dp_18 = 0x7f0600a9;

  public static final int dp_182 = 0x7f0600aa;

  public static final int dp_184 = 0x7f0600ab;

  public static final int dp_187 = 0x7f0600ac;

  public static final int dp_19 = 0x7f0600ad;

  public static final int dp_193 = 0x7f0600ae;

  /**
   * String order again puts dp_2 after dp_193, at 0x7f0600af. An ID therefore cannot be worked out
   * from the number in a name, and must always be read from its field.
   */
  public static final int dp_2 = 0x7f0600af;

  public static final int dp_20 = 0x7f0600b0;

  public static final int dp_200 = 0x7f0600b1;

  public static final int dp_207 = 0x7f0600b2;

  public static final int dp_21 = 0x7f0600b3;

  public static final int dp_219 = 0x7f0600b4;

  public static final int dp_22 = 0x7f0600b5;

  public static final int dp_223 = 0x7f0600b6;

  public static final int dp_23 = 0x7f0600b7;

  public static final int dp_230 = 0x7f0600b8;

  public static final int dp_24 = 0x7f0600b9;

  public static final int dp_25 = 0x7f0600ba;

  public static final int dp_26 = 0x7f0600bb;

  public static final int dp_27 = 0x7f0600bc;

  public static final int dp_270 = 0x7f0600bd;

  public static final int dp_28 = 0x7f0600be;

  public static final int dp_3 = 0x7f0600bf;

  public static final int dp_30 = 0x7f0600c0;

  public static final int dp_300 = 0x7f0600c1;

  public static final int dp_31 = 0x7f0600c2;

  public static final int dp_32 = 0x7f0600c3;

  public static final int dp_320 = 0x7f0600c4;

  public static final int dp_33 = 0x7f0600c5;

  public static final int dp_34 = 0x7f0600c6;

  public static final int dp_35 = 0x7f0600c7;

  public static final int dp_350 = 0x7f0600c8;

  public static final int dp_36 = 0x7f0600c9;

  public static final int dp_38 = 0x7f0600ca;

  public static final int dp_4 = 0x7f0600cb;

  public static final int dp_40 = 0x7f0600cc;

  public static final int dp_400 = 0x7f0600cd;

  public static final int dp_42 = 0x7f0600ce;

  public static final int dp_43 = 0x7f0600cf;

  public static final int dp_44 = 0x7f0600d0;

  public static final int dp_45 = 0x7f0600d1;

  public static final int dp_46 = 0x7f0600d2;

  public static final int dp_48 = 0x7f0600d3;

  public static final int dp_49 = 0x7f0600d4;

  public static final int dp_5 = 0x7f0600d5;

  public static final int dp_50 = 0x7f0600d6;

  public static final int dp_51 = 0x7f0600d7;

  public static final int dp_54 = 0x7f0600d8;

  public static final int dp_55 = 0x7f0600d9;

  public static final int dp_56 = 0x7f0600da;

  public static final int dp_59 = 0x7f0600db;

  public static final int dp_6 = 0x7f0600dc;

  public static final int dp_60 = 0x7f0600dd;

  public static final int dp_61 = 0x7f0600de;

  public static final int dp_62 = 0x7f0600df;

  public static final int dp_63 = 0x7f0600e0;

  public static final int dp_7 = 0x7f0600e1;

  public static final int dp_70 = 0x7f0600e2;

  public static final int dp_72 = 0x7f0600e3;

  public static final int dp_74 = 0x7f0600e4;

  public static final int dp_77 = 0x7f0600e5;

  public static final int dp_78 = 0x7f0600e6;

  public static final int dp_8 = 0x7f0600e7;

  public static final int dp_80 = 0x7f0600e8;

  public static final int dp_85 = 0x7f0600e9;

  public static final int dp_88 = 0x7f0600ea;

  public static final int dp_9 = 0x7f0600eb;

  public static final int dp_90 = 0x7f0600ec;

  /**
   * dp_91 at 0x7f0600ed ends a run of ninety entries with no gaps, starting from dp_0 at
   * 0x7f060094.
   */
  public static final int dp_91 = 0x7f0600ed;

  /**
   * The sp_ entries start at 0x7f0602b0, well past the last dp_ index. Indices within one type are
   * not contiguous across the class, so code must not assume that neighbouring IDs exist or belong
   * here.
   */
  public static final int sp_10 = 0x7f0602b0;

  public static final int sp_11 = 0x7f0602b1;

  public static final int sp_12 = 0x7f0602b2;

  public static final int sp_13 = 0x7f0602b3;

  public static final int sp_14 = 0x7f0602b4;

  public static final int sp_15 = 0x7f0602b5;

  public static final int sp_16 = 0x7f0602b6;

  public static final int sp_17 = 0x7f0602b7;

  public static final int sp_18 = 0x7f0602b8;

  public static final int sp_19 = 0x7f0602b9;

  public static final int sp_20 = 0x7f0602ba;

  public static final int sp_23 = 0x7f0602bb;

  public static final int sp_24 = 0x7f0602bc;

  public static final int sp_26 = 0x7f0602bd;

  public static final int sp_28 = 0x7f0602be;

  public static final int sp_32 = 0x7f0602bf;

  public static final int sp_40 = 0x7f0602c0;

  /**
   * sp_9 sorts after sp_40 as a string, so it takes the last index here, 0x7f0602c1.
   */
  public static final int sp_9 = 0x7f0602c1;

  /**
   * Private so the class is only a holder of static constants and cannot be instantiated.
   */
  private R$dimen() {}
}
