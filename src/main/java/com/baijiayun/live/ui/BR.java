/*
 * _all is 0, the id the binding library reserves for refreshing every variable at once.
 */
package com.baijiayun.live.ui;

/**
 * Variable ids of the module's bound layouts; the numbers agree with DataBinderMapperImpl's
 * InnerBrLookup.
 */
public class BR {
  public static final int _all = 0;

  public static final int pptviewmodel = 6;
}
