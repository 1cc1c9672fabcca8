package com.zalnonor.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating-view host of an activity: a transparent layer over the activity's content on which
 * floating views are laid out and animated along a {@link com.zalnonor.floatingview.transition.FloatingPath}.
 */
public class Floating {

    public final Activity mActivity;
    public final ViewGroup mFloatingDecorView;

    public Floating(Activity activity) {
        this.mActivity = activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        layer.setClickable(false);
        layer.setFocusable(false);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.mFloatingDecorView = layer;
    }
}
