/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the callback of an options picker's wheel change.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
