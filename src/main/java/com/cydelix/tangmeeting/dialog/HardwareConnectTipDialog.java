/*
 * Dialog in a translucent, title-less theme that inflates the hardware connection tip layout and
 * dismisses itself when its close control is tapped.
 */
package com.cydelix.tangmeeting.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cydelix.tangmeeting.R;

public class HardwareConnectTipDialog extends AlertDialog {
    public Context context;
    public boolean applying = false;


    /**
     * Uses a translucent, title-less platform theme so the layout draws the whole dialog.
     */
    public HardwareConnectTipDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public HardwareConnectTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Stores no context, unlike the themed constructors.
     */
    public HardwareConnectTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_hardware_tip);

        // Dismissing is the only action; no listener or result is reported back to the caller.
        findViewById(R.id.gnet_dialog_hardware_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
