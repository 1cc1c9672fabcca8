/*
 * Wraps the skin library's background helper so that attribute loading, background-resource
 * tracking and skin application run only when SkinManager reports the view's context as skinnable.
 * Otherwise each call does nothing.
 */
package com.sellelor.skin.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.skin.SkinManager;
import com.sellelor.skin.SkinSupportable;

/**
 * 仅当view所在的上下文支持换肤时才处理背景皮肤
 */
public class SkinCompatBackgroundHelper extends skin.support.widget.SkinCompatBackgroundHelper
    implements SkinSupportable {
  /**
   * Captured at construction, so every gate checks the context the view was created with.
   */
  private final Context mContext;

  public SkinCompatBackgroundHelper(View view) {
    super(view);
    this.mContext = view.getContext();
  }

  @Override
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    if (isSkinSupportable()) {
      super.loadFromAttributes(attrs, defStyleAttr);
    }
  }

  @Override
  public void onSetBackgroundResource(int resId) {
    if (isSkinSupportable()) {
      super.onSetBackgroundResource(resId);
    }
  }

  @Override
  public void applySkin() {
    if (isSkinSupportable()) {
      super.applySkin();
    }
  }

  @Override
  public boolean isSkinSupportable() {
    return SkinManager.INSTANCE.isSkinSupportable(mContext);
  }
}
