/*
 * Declares one callback that receives a boolean asking to show or hide.
 */
package com.gardatia.sandbox.controller.view.applock;

public interface LockDialogListener {
    void show(boolean show);
}
