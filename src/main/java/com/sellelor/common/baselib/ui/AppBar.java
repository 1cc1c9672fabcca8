package com.sellelor.common.baselib.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sellelor.common.widget.view.TitleBar;

/**
 * The SDK's app bar: the common title bar (title, up button, right icon with its red dot) under the
 * name the log and feedback screens use.
 */
public class AppBar extends TitleBar {

    public AppBar(Context context) {
        super(context);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AppBarActionListener extends TitleBar.AppBarActionListener {
    }
}
