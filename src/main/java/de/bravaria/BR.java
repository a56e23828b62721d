/*
 * Integer ids for data-binding variable names, which generated bindings use to select a variable;
 * _all is 0 and the names follow from 1 to 9 in alphabetical order.
 */
package de.bravaria;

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
