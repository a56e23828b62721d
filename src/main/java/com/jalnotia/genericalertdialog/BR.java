/*
 * Assigns each binding variable name a fixed integer id, starting with _all at 0, so binding code
 * can refer to variables by number.
 */
package com.jalnotia.genericalertdialog;

public class BR {
  public static final int _all = 0;

  public static final int callOptionViewModel = 1;

  public static final int entity = 2;

  public static final int image = 3;

  public static final int item = 4;

  public static final int itemViewModel = 5;

  public static final int subtitleText = 6;

  public static final int text = 7;

  public static final int titleText = 8;

  public static final int viewModel = 9;
}
