/*
 * Stand-in for DialogUtil's StyledDialog (com.hss01248.dialog, JitPack, not served): loading, progress,
 * alert and bottom-item dialogs over platform dialogs; calls from any thread reach the main thread.
 */
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.ArrayList;
import java.util.List;

public final class StyledDialog {

    private static Handler mainHandler;
    private static final List<ConfigBean> SHOWING = new ArrayList<>();

    private StyledDialog() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Starts tracking the activities, so that a dialog without an activity shows over the top one.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ActivityStackManager.getInstance().register((Application) app);
        }
        if (context instanceof Activity) {
            ActivityStackManager.getInstance().addActivity((Activity) context);
        }
    }

    public static synchronized void remember(ConfigBean bean) {
        SHOWING.add(bean);
    }

    public static synchronized void forget(ConfigBean bean) {
        SHOWING.remove(bean);
    }

    public static ConfigBean buildLoading() {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_LOADING);
        bean.msg = "加载中...";
        return bean;
    }

    public static ConfigBean buildProgress(CharSequence msg, boolean isHorizontal) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_PROGRESS);
        bean.msg = msg;
        bean.isProgressHorizontal = isHorizontal;
        return bean;
    }

    public static ConfigBean buildMdAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_MD_ALERT);
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    public static ConfigBean buildBottomItemDialog(List<? extends CharSequence> items, CharSequence bottomTxt,
                                                   MyItemDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.TYPE_BOTTOM_ITEM);
        bean.items = items;
        bean.bottomTxt = bottomTxt;
        bean.itemListener = listener;
        return bean;
    }

    public static void updateProgress(Dialog dialog, int progress, int max, CharSequence msg, boolean isHorizontal) {
        if (!(dialog instanceof ProgressDialog)) {
            return;
        }
        getMainHandler().post(() -> {
            ProgressDialog progressDialog = (ProgressDialog) dialog;
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
            progressDialog.setMessage(msg);
        });
    }

    /**
     * Dismisses the given dialogs, or the last shown one when none is given.
     */
    public static void dismiss(DialogInterface... dialogs) {
        getMainHandler().post(() -> {
            if (dialogs != null && dialogs.length > 0) {
                for (DialogInterface dialog : dialogs) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                return;
            }
            ConfigBean last;
            synchronized (StyledDialog.class) {
                last = SHOWING.isEmpty() ? null : SHOWING.get(SHOWING.size() - 1);
            }
            if (last != null && last.dialog != null) {
                last.dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses the loading dialogs shown over the activity.
     */
    public static void dismissLoading(Activity activity) {
        Runnable dismiss = () -> {
            List<ConfigBean> loading = new ArrayList<>();
            synchronized (StyledDialog.class) {
                for (ConfigBean bean : SHOWING) {
                    if (bean.type == ConfigBean.TYPE_LOADING && bean.dialog != null
                            && (activity == null || bean.activity == activity)) {
                        loading.add(bean);
                    }
                }
            }
            for (ConfigBean bean : loading) {
                bean.dialog.dismiss();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            getMainHandler().post(dismiss);
        }
    }
}
