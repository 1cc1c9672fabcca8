/*
 * Extends RelativeLayout without adding views or behaviour: each of its three constructors logs a
 * debug line under the tag "tangphone" and stores the given Context in mContext.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class IconEditText extends RelativeLayout {

    /**
     * Set by every constructor to the Context passed in.
     */
    public Context mContext;

    public IconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("tangphone", "textedit init 3");
        mContext = context;
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("tangphone", "textedit init 2");
        mContext = context;
    }

    public IconEditText(Context context) {
        super(context);
        Log.d("tangphone", "textedit init 1");
        mContext = context;
    }

}
