/*
 * Stand-in for DialogUtil (com.hss01248.dialog, JitPack, not served): a dialog request; show() builds
 * it on the main thread over the given or the top activity.
 */
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.Gravity;

import com.hss01248.dialog.ActivityStackManager;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

public class ConfigBean {

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_MD_ALERT = 3;
    public static final int TYPE_BOTTOM_ITEM = 4;

    public final int type;
    public Activity activity;
    public CharSequence title;
    public CharSequence msg;
    public boolean isProgressHorizontal;
    public List<? extends CharSequence> items;
    public CharSequence bottomTxt;
    public CharSequence btnTxt1 = "确定";
    public CharSequence btnTxt2 = "取消";
    public boolean cancelable = true;
    public boolean outsideTouchable = true;
    public MyDialogListener listener;
    public MyItemDialogListener itemListener;
    public Dialog dialog;
    /** The highest share of the screen's height the dialog takes (0: no bound). */
    public float maxHeightPercent;

    public ConfigBean(int type) {
        this.type = type;
    }

    public ConfigBean setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ConfigBean setCancelable(boolean cancelable, boolean outsideTouchable) {
        this.cancelable = cancelable;
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public ConfigBean setListener(MyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfigBean setMaxHeightPercent(float maxHeightPercent) {
        this.maxHeightPercent = maxHeightPercent;
        return this;
    }

    public ConfigBean setBtnText(CharSequence btnTxt1, CharSequence btnTxt2) {
        this.btnTxt1 = btnTxt1;
        this.btnTxt2 = btnTxt2;
        return this;
    }

    /**
     * Builds and shows the dialog; off the main thread it is posted there and null is returned.
     */
    public Dialog show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StyledDialog.getMainHandler().post(this::show);
            return null;
        }
        Activity host = activity != null ? activity : ActivityStackManager.getInstance().getTopActivity();
        if (host == null || host.isFinishing()) {
            return null;
        }
        activity = host;
        dialog = build(host);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setOnDismissListener(d -> {
            StyledDialog.forget(this);
            if (listener != null) {
                listener.onDismiss();
            }
        });
        dialog.show();
        if (maxHeightPercent > 0 && dialog.getWindow() != null) {
            android.util.DisplayMetrics screen = host.getResources().getDisplayMetrics();
            int max = (int) (screen.heightPixels * maxHeightPercent);
            android.view.View content = dialog.getWindow().getDecorView();
            content.measure(android.view.View.MeasureSpec.makeMeasureSpec(screen.widthPixels, android.view.View.MeasureSpec.AT_MOST),
                    android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            if (content.getMeasuredHeight() > max) {
                dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, max);
            }
        }
        StyledDialog.remember(this);
        return dialog;
    }

    private Dialog build(Activity host) {
        switch (type) {
            case TYPE_LOADING:
            case TYPE_PROGRESS: {
                ProgressDialog progress = new ProgressDialog(host);
                progress.setProgressStyle(isProgressHorizontal ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
                progress.setMessage(msg);
                if (isProgressHorizontal) {
                    progress.setMax(100);
                }
                return progress;
            }
            case TYPE_MD_ALERT:
                return new AlertDialog.Builder(host)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(btnTxt1, (d, w) -> {
                            if (listener != null) {
                                listener.onFirst();
                            }
                        })
                        .setNegativeButton(btnTxt2, (d, w) -> {
                            if (listener != null) {
                                listener.onSecond();
                            }
                        })
                        .create();
            default: {
                CharSequence[] texts = items.toArray(new CharSequence[0]);
                AlertDialog alert = new AlertDialog.Builder(host)
                        .setItems(texts, (d, which) -> {
                            if (itemListener != null) {
                                itemListener.onItemClick(texts[which], which);
                            }
                        })
                        .setNegativeButton(bottomTxt, (d, w) -> {
                            if (itemListener != null) {
                                itemListener.onBottomBtnClick();
                            }
                        })
                        .create();
                if (alert.getWindow() != null) {
                    alert.getWindow().setGravity(Gravity.BOTTOM);
                }
                return alert;
            }
        }
    }
}
