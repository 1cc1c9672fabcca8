/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the callback that sets up a picker's custom top layout.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
