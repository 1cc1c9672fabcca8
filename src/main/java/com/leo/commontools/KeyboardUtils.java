/*
 * Hides, shows or toggles the soft keyboard through InputMethodManager. The Activity variant uses
 * the window's decor view token, and the EditText variants use the field's own token. Show and
 * toggle first make the field focusable and give it focus, so that the input method has a target.
 * With a null EditText, these methods return without doing anything.
 */
package com.leo.commontools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {


    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null rather than creating the decor view, so nothing is hidden
        // before the window has one.
        View view = activity.getWindow().peekDecorView();// 得到当前界面的视图对象
        if (view != null) {// 如果视图不为null
            InputMethodManager im = ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏输入法
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, EditText editText) {
        if (editText == null)
            return;
        editText.clearFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (editText == null)
            return;
        // Both flags are set because requestFocus fails in touch mode unless the view is focusable
        // in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    /**
     * 切换键盘显示与隐藏状态
     */
    public static void toggleSoftInput(Context context, EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // toggleSoftInput is not given the field. It flips the keyboard for the focused window,
        // which the focus request makes this field's, and SHOW_FORCED keeps it up until it is
        // hidden explicitly.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
