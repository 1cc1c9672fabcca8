package com.gardatia.sandbox.controller.view.applock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The full-screen app lock over the activity in front. Back does not close it; only the lock view
 * dismisses it once the user unlocked.
 */
public class LockDialog extends Dialog {

    private final Context ownerContext;
    private final ApplockStyle lockStyle;

    public LockDialog(Context context, int lockLevel, ApplockStyle lockStyle) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.ownerContext = context;
        this.lockStyle = lockStyle;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        updateLockLevel(lockLevel);
    }

    public Context getOwnerContext() {
        return ownerContext;
    }

    /** The lock level chooses gesture (1), fingerprint (2) or both (3); the view is built anew for it. */
    public void updateLockLevel(int lockLevel) {
        AppLockView lockView = new AppLockView(ownerContext, lockLevel, lockStyle, this);
        setContentView(lockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(lockView.bgColor));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
