package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The resolver screen's panel (ResolverView builds its children): the header, the list and its empty text, one under the other. */
public class ResolverDrawerLayout extends LinearLayout {
    public ResolverDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
