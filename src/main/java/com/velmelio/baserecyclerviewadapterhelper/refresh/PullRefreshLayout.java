package com.velmelio.baserecyclerviewadapterhelper.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container: pulling its list down calls the refresh listener; while refreshing
 * it shows the refresh drawable (set with {@link #setRefreshDrawable}) in the pull indicator.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public RefreshDrawable mRefreshDrawable;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        this.mRefreshDrawable = drawable;
        ImageView indicator = findIndicator();
        if (indicator != null) {
            indicator.setImageDrawable(drawable);
        }
        if (isRefreshing()) {
            drawable.start();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (mRefreshDrawable != null) {
            if (refreshing) {
                mRefreshDrawable.start();
            } else {
                mRefreshDrawable.stop();
            }
        }
    }

    /**
     * A pull that starts a refresh also starts the refresh drawable.
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> {
            if (mRefreshDrawable != null) {
                mRefreshDrawable.start();
            }
            listener.onRefresh();
        });
    }

    /**
     * The pull indicator is the one ImageView that SwipeRefreshLayout adds to itself.
     */
    private ImageView findIndicator() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
