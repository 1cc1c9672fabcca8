/*
 * A RecyclerView whose background can follow skin changes. Each constructor chains to the
 * three-argument one, which creates the gated background helper and loads background attributes
 * from XML. setBackgroundResource lets the view set the resource first and then tells the helper,
 * so a later applySkin resolves that resource again.
 */
package com.sellelor.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.skin.SkinManager;
import com.sellelor.skin.SkinSupportable;
import com.sellelor.skin.helper.SkinCompatBackgroundHelper;

public class SkinCompactRecyclerView extends RecyclerView implements SkinSupportable {
  private SkinCompatBackgroundHelper mBackgroundTintHelper;

  public SkinCompactRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public SkinCompactRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SkinCompactRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
    mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
  }

  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);
    // Guards against calls that arrive before the helper exists, since it is assigned only after
    // super returns.
    if (mBackgroundTintHelper != null) {
      mBackgroundTintHelper.onSetBackgroundResource(resid);
    }
  }

  @Override
  public void applySkin() {
    if (mBackgroundTintHelper != null) {
      mBackgroundTintHelper.applySkin();
    }
  }

  @Override
  public boolean isSkinSupportable() {
    return SkinManager.INSTANCE.isSkinSupportable(getContext());
  }
}
