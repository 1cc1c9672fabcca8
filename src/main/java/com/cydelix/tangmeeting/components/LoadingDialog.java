/*
 * A Dialog that shows an indeterminate progress bar with a one-line message; onCreate builds the
 * view and loading drawable, and setLoadingText changes the message afterwards.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 加载动画dialog
 */

public class LoadingDialog extends Dialog {

    public ProgressBar mPb;
    public Context mContext;

    public LoadingDialog(Context context) {
        // Only this constructor applies the GnetQsDialog style; the other two use the caller's
        // theme or cancel settings instead.
        super(context, R.style.GnetQsDialog);
        mContext = context;
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Reads mContext, which every constructor sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gnet_view_tips_loading);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.gnet_loading);
        // Gives the drawable a 15 by 15 pixel rectangle from (1,1) to (16,16) before the progress
        // bar takes it.
        drawable.setBounds(1,1, 16, 16);

        mPb = (ProgressBar) findViewById(R.id.id_loading_pb);
        mPb.setIndeterminateDrawable(drawable);

        TextView tv = (TextView) findViewById(R.id.tips_loading_msg);
        tv.setMaxLines(1);
    }


    /**
     * Expects the dialog to have been created, for example by show(), because the message view
     * exists only once onCreate has set the layout.
     */
    public void setLoadingText(String text) {
        TextView tv = (TextView) findViewById(R.id.tips_loading_msg);
        tv.setText(text);
    }
}
