package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The picture a {@link PullRefreshLayout} shows while it is pulled (setPercent) and while it
 * refreshes (start / stop).
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {

    public final PullRefreshLayout mRefreshLayout;

    protected RefreshDrawable(PullRefreshLayout layout) {
        this.mRefreshLayout = layout;
    }

    /**
     * How far the list is pulled, 0 to 1.
     */
    public abstract void setPercent(float percent);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
