/*
 * Stand-in for DialogUtil's DialogAssigner (com.hss01248.dialog, JitPack, not served): builds dialog
 * requests for a given activity.
 */
package com.hss01248.dialog;

import android.content.Context;
import android.app.Activity;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

public class DialogAssigner {

    private static final DialogAssigner INSTANCE = new DialogAssigner();

    public static DialogAssigner getInstance() {
        return INSTANCE;
    }

    public ConfigBean assignBottomItemDialog(Context context, List<? extends CharSequence> items, CharSequence bottomTxt,
                                             MyItemDialogListener listener) {
        ConfigBean bean = StyledDialog.buildBottomItemDialog(items, bottomTxt, listener);
        if (context instanceof Activity) {
            bean.setActivity((Activity) context);
        }
        return bean;
    }
}
