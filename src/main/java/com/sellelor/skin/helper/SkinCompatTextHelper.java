/*
 * Gates the skin library's text helper on SkinManager's per-context check, in the same way as the
 * background helper. Instances come only from create. Every override forwards to an inner delegate
 * rather than to super, so the superclass state built by super(view) is never given attributes or
 * skinned here. The delegate is the version-specific helper on JELLY_BEAN_MR1 and above, and the
 * base helper below that.
 */
package com.sellelor.skin.helper;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sellelor.skin.SkinManager;
import com.sellelor.skin.SkinSupportable;

import skin.support.widget.SkinCompatTextHelperV17;

/**
 * 仅当view所在的上下文支持换肤时才处理文字相关皮肤
 */
public class SkinCompatTextHelper extends skin.support.widget.SkinCompatTextHelper
    implements SkinSupportable {
  private final Context mContext;
  /**
   * Receives all forwarded calls and is chosen once in the constructor by SDK level.
   */
  private final skin.support.widget.SkinCompatTextHelper mTextHelper;

  public static SkinCompatTextHelper create(TextView view) {
    return new SkinCompatTextHelper(view);
  }

  private SkinCompatTextHelper(TextView view) {
    super(view);
    mContext = view.getContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      mTextHelper = new SkinCompatTextHelperV17(view);
    } else {
      mTextHelper = new skin.support.widget.SkinCompatTextHelper(view);
    }
  }

  /**
   * The delegate records skin attributes only through this call. When the context is not skinnable
   * it is skipped, and a later applySkin is gated the same way, so nothing is reapplied.
   */
  @Override
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    if (isSkinSupportable()) {
      mTextHelper.loadFromAttributes(attrs, defStyleAttr);
    }
  }

  @Override
  public void onSetTextAppearance(Context context, int resId) {
    if (isSkinSupportable()) {
      mTextHelper.onSetTextAppearance(context, resId);
    }
  }

  @Override
  public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end,
      int bottom) {
    if (isSkinSupportable()) {
      mTextHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
  }

  @Override
  public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
    if (isSkinSupportable()) {
      mTextHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
  }

  @Override
  public void applySkin() {
    if (isSkinSupportable()) {
      mTextHelper.applySkin();
    }
  }

  @Override
  public boolean isSkinSupportable() {
    return SkinManager.INSTANCE.isSkinSupportable(mContext);
  }
}
