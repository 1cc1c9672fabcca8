/*
 * A TextView that switches to the num_style.otf font from the app assets. Only the two-argument
 * constructor, the one used when inflating from XML, applies it, and only when attrs is non-null;
 * the other constructors keep the default typeface.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BigNumTextView extends TextView {
    public BigNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BigNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeTypeFace(context, attrs);
    }

    public BigNumTextView(Context context) {
        super(context);
    }

    private void changeTypeFace(Context context, AttributeSet attrs) {
        if (attrs != null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/num_style.otf");
            super.setTypeface(typeface);
        }
    }
}
