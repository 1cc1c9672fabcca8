/*
 * Implements a two-state check box from an inflated icon and label. A tap anywhere on the view
 * flips the state, swaps the icon drawable and notifies the listener with the stored index and the
 * new checked value.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

/**
 * 自定义 CheckBox，是由一个 ImageView，和一个 Text 组件联合定义的
 */

public class QsCheckBox extends LinearLayout {
    public ImageView mIconView;
    public TextView mTxtView;
    public Context mContext;
    public View rootView;
    /**
     * Holds STATE_NORMAL or STATE_ACTIVE; it starts unchecked and changes only through taps,
     * because the setters that change it are private.
     */
    public int state = 0;

    /**
     * Drawable ids for the unchecked and checked icons; they are applied only on a toggle, so
     * before the first tap the icon comes from the layout.
     */
    public int icon;
    public int iconActive;

    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Reported back in onCheckChanged so that one listener can tell several boxes apart; it stays
     * 0 unless setIndex is called.
     */
    public int index;


    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;


    public QsCheckBox(Context context) {
        this(context, null);
    }

    public QsCheckBox(Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout and returns this view, so the click
        // listener below covers the whole control.
        rootView = LayoutInflater.from(context).inflate(R.layout.gnet_layout_qs_checkbox, this);
        mIconView = (ImageView) rootView.findViewById(R.id.gnet_qs_checkbox_left_img);
        mTxtView = (TextView) rootView.findViewById(R.id.gnet_qs_checkbox_txt);

        // The optional gnet_checkbox_text attribute sets the label; an empty or missing value
        // keeps the layout's text.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.QsCheckBox);
        String txt = typedArray.getString(R.styleable.QsCheckBox_gnet_checkbox_text);
        if (!TextUtils.isEmpty(txt)) {
            mTxtView.setText(txt);
        }
        typedArray.recycle();
        // Each tap flips the state, so two taps return the box to unchecked and call the listener
        // twice, once with true and once with false.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NORMAL) {
                    setActivieState();
                } else {
                    setNormalState();
                }
            }
        });
        icon = R.drawable.gnet_ic_check_box;
        iconActive = R.drawable.gnet_ic_check_box_active;

    }

    public int getState() {
        return this.state;
    }

    private void setNormalState() {
        this.state = STATE_NORMAL;
        mIconView.setImageResource(icon);
        // The listener is optional; a change with no listener still updates the state and the
        // icon.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckChanged(index, false);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    private void setActivieState() {
        this.state = STATE_ACTIVE;
        mIconView.setImageResource(iconActive);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckChanged(index, true);
        }
    }

    public void setText(String text) {
        mTxtView.setText(text);
    }

    public boolean isChecked() {
        return this.state == STATE_ACTIVE;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckChanged(int index, boolean isChecked);
    }
}
