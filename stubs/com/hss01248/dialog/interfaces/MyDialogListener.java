/*
 * Stand-in for DialogUtil (com.hss01248.dialog, JitPack, not served): the buttons and dismissal of a dialog.
 */
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();

    public void onThird() {
    }

    public void onDismiss() {
    }
}
