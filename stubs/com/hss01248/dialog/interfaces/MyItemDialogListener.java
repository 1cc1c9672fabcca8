/*
 * Stand-in for DialogUtil (com.hss01248.dialog, JitPack, not served): the choice in an item dialog.
 */
package com.hss01248.dialog.interfaces;

public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
