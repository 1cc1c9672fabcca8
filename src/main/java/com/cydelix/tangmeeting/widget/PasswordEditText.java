/*
 * ClearEditText that masks its input as a password. Each constructor calls setPassword after the
 * superclass is built, so the masking applies however the view is created.
 */
package com.cydelix.tangmeeting.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.cydelix.tangmeeting.components.ClearEditText;

public class PasswordEditText extends ClearEditText {

    public PasswordEditText(Context context) {
        super(context);
        setPassword();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPassword();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPassword();
    }


    private void setPassword() {
        // The typeface is set explicitly to the default, so masked text does not keep a font left
        // by the input type or a style.
        setTypeface(Typeface.DEFAULT);
        // Displays each typed character as a dot while the stored text stays unchanged.
        setTransformationMethod(new PasswordTransformationMethod());

    }
}
