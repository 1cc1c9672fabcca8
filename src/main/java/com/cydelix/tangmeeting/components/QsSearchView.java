/*
 * Provides a search bar view built from an inflated layout. It has an optional tip line, enabled
 * only by the gnet_show_tip attribute. show() and hide() switch the whole view between visible and
 * GONE.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

public class QsSearchView extends LinearLayout {

    public QsSearchView(Context context) {
        this(context, null);
    }

    public QsSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QsSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gnet_layout_search_view, this);
        TextView tips = (TextView) contentView.findViewById(R.id.gnet_search_no_phone_tip);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QsSearchView);
        // The tip is hidden unless the attribute is explicitly true; a view created in code has no
        // attributes, so it never shows the tip.
        boolean isShowTips = typedArray.getBoolean(R.styleable.QsSearchView_gnet_show_tip, false);
        if (!isShowTips) {
            tips.setVisibility(View.GONE);
        }
        typedArray.recycle();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden search bar takes no space in the parent
        // layout.
        setVisibility(View.GONE);
    }

}
