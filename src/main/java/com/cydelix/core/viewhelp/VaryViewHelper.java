package com.cydelix.core.viewhelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps the target view in its parent for a loading, empty or error layout, at the same index and
 * with the same layout params.
 */
public class VaryViewHelper implements IVaryViewHelper {
    public View view;
    public ViewGroup parentView;
    public int viewIndex;
    public ViewGroup.LayoutParams params;
    public View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        parentView = view.getParent() != null ? (ViewGroup) view.getParent() : (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(View layout) {
        if (parentView == null) {
            init();
        }
        currentView = layout;
        if (parentView.getChildAt(viewIndex) != layout) {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(layout, viewIndex, params);
        }
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }
}
