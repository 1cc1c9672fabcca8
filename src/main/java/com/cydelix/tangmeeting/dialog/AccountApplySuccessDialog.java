/*
 * Dialog in a translucent, title-less theme that inflates the account-apply success layout and
 * dismisses itself when its button is tapped; it keeps no state beyond the stored context.
 */
package com.cydelix.tangmeeting.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cydelix.tangmeeting.R;

public class AccountApplySuccessDialog extends AlertDialog {
    public Context context;

    /**
     * Defaults to a translucent, title-less platform theme so the inflated layout supplies the
     * whole look.
     */
    public AccountApplySuccessDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public AccountApplySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Leaves context null, because only the themed constructor stores it.
     */
    public AccountApplySuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_account_apply_success);

        findViewById(R.id.dialog_apply_btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
