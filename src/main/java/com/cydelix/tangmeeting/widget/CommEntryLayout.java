/*
 * Compound row view that inflates a fixed layout into itself and fills its icon, icon fill colour
 * and title from GnetEntryLayout XML attributes. Every constructor runs the same init; the
 * one-argument constructor passes null attributes, so only the defaults apply.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleFillIcon;

public class CommEntryLayout extends RelativeLayout {

    public CommEntryLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context mContext, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the inflated layout directly as a child of this
        // RelativeLayout.
        View view = inflater.inflate(R.layout.gnet_layout_comm_entry, this);
        // The TypedArray is recycled once its values have been read.
        TypedArray styledAttributes = mContext.obtainStyledAttributes(attrs, R.styleable.GnetEntryLayout);
        // Null when the attribute is absent, which leaves the icon without a drawable.
        Drawable leftDrawable = styledAttributes.getDrawable(R.styleable.GnetEntryLayout_gnet_left_icon);
        CircleFillIcon iconTV = view.findViewById(R.id.id_comm_icon_tv);
        iconTV.setImageDrawable(leftDrawable);
        // Falls back to a fully transparent fill when no colour attribute is given.
        int colorInt = styledAttributes.getColor(R.styleable.GnetEntryLayout_gnet_left_icon_color, Color.parseColor("#00000000"));
        iconTV.setFillColor(colorInt);
        // Read before recycle, because the TypedArray must not be used afterwards; null when no
        // title attribute is given.
        String titleStr = styledAttributes.getString(R.styleable.GnetEntryLayout_gnet_title);
        styledAttributes.recycle();
        TextView titleTV = view.findViewById(R.id.id_comm_title_tv);
        titleTV.setText(titleStr);
    }
}
