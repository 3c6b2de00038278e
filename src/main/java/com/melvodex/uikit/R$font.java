/*
 * Holds int resource IDs, type byte 0x09, for two fonts.
 */
package com.melvodex.uikit;

public final class R$font {
  public static final int cai_051 = 0x7f090000;
  
  public static final int din = 0x7f090001;
  
  private R$font() {}
}
