package com.sellelor.common.baselib.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The app bar in its blue variant: white back icon colour and text on the blue bar of web pages. */
public class AppBarBlue extends AppBar {

    public AppBarBlue(Context context) {
        super(context);
    }

    public AppBarBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getDefaultTextColor() {
        return com.sellelor.common.R.color.gnet_white;
    }
}
