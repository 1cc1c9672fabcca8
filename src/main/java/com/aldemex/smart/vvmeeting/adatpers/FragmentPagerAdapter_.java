/*
 * Extends FragmentPagerAdapter and records the context and an optional root fragment. init_ is
 * empty, so building or rebinding an instance does no more than the parent constructor and the
 * field assignments.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

public final class FragmentPagerAdapter_ extends FragmentPagerAdapter {

  public Context context_;
  public Object rootFragment_;

  public FragmentPagerAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public FragmentPagerAdapter_(Context context, Object rootFragment) {
    super(context);
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static FragmentPagerAdapter_ getInstance_(Context context) {
    return new FragmentPagerAdapter_(context);
  }

  public static FragmentPagerAdapter_ getInstance_(Context context, Object rootFragment) {
    return new FragmentPagerAdapter_(context, rootFragment);
  }

  /**
   * Replaces context_ only. rootFragment_ and the parent's state stay as they were.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  private void init_() {
  }
}
