/*
 * Shows and removes app overlay windows for a meeting: a floating ball, a stop-share button, a
 * share pointer, a centered alert and a tip. A single shared instance picks a ROM-specific
 * overlay-permission adapter when it is built. Each public show method first asks that adapter
 * whether overlay permission is granted. If it is, the typed view is added through showWindow and
 * tracked in floatViewMap by view type. If it is not, a confirm dialog asks the user and calls the
 * adapter's apply on the positive button. The alert and tip are single views held in their own
 * fields, and each show replaces the previous one. dismissWindow and release remove the added
 * views.
 */
package com.cydelix.tangmeeting.meeting.permission;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.permission.rom.CommonFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.HuaweiFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.MeizuFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.MiuiFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.OppoFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.QihuFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.permission.rom.VivoFloatPermissionAdapter;
import com.cydelix.tangmeeting.meeting.view.QsFloatView;
import com.cydelix.tangmeeting.meeting.view.QsTipFloatView;
import com.cydelix.tangmeeting.meeting.view.SharePointerFloatView;
import com.cydelix.tangmeeting.meeting.view.StopShareFloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

/**
 * 全局悬浮窗管理
 *
 */
public class FloatWindowManager {
    public static final String TAG = "FloatWindowManager";

    /**
     * These values are the keys of floatViewMap; showWindow treats any value other than 2 or 3 as
     * the ball through its default branch.
     */
    public static final int VIEW_TYPE_BALL = 1;
    public static final int VIEW_TYPE_STOP_SHARE = 2;
    public static final int VIEW_TYPE_POINTER = 3;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built manager.
     */
    public volatile static FloatWindowManager instance = null;
    public WindowManager windowManager = null;
    /**
     * At most one view per view type, since showWindow returns early while a view of that type is
     * still showing.
     */
    public Map<Integer, QsFloatView> floatViewMap = new HashMap<>();
    public IFloatPermissionAdapter currentPermissionAdapter;
    /**
     * Only the latest confirm dialog; showConfirmDialog dismisses a showing one before replacing
     * it, so dialogs do not stack.
     */
    public Dialog dialog;
    public FrameLayout alertView;
    public QsTipFloatView qsTipFloatView;

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    /**
     * The common adapter is the fallback, and the list is scanned in order with the first adapter
     * whose isVaild returns true winning, so list order decides between adapters that both report
     * valid.
     */
    public FloatWindowManager() {
        currentPermissionAdapter = new CommonFloatPermissionAdapter();
        List<IFloatPermissionAdapter> differentPermissionAdapters = new ArrayList<>();
        differentPermissionAdapters.add(new HuaweiFloatPermissionAdapter());
        differentPermissionAdapters.add(new MeizuFloatPermissionAdapter());
        differentPermissionAdapters.add(new MiuiFloatPermissionAdapter());
        differentPermissionAdapters.add(new QihuFloatPermissionAdapter());
        differentPermissionAdapters.add(new VivoFloatPermissionAdapter());
        differentPermissionAdapters.add(new OppoFloatPermissionAdapter());
        for (int i = 0; i < differentPermissionAdapters.size(); i++) {
            IFloatPermissionAdapter adapter = differentPermissionAdapters.get(i);
            if (adapter.isVaild()) {
                currentPermissionAdapter = adapter;
                break;
            }
        }
    }

    /**
     * The lock is taken only while instance is null; the second null check inside it stops two
     * racing threads from each building a manager.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * The permission is checked against the application context, while the passed context is used
     * for the view and dialog. On a denied permission the callback is not called at all.
     */
    public void applyOrShowFloatWindow(final Context context, final IFloatWindowCallback callback) {
        if (currentPermissionAdapter.check(TangSdkApp.getAppContext())) {
            showWindow(context, callback, VIEW_TYPE_BALL);
            callback.success();
        } else {
            showDialogConfirmToPermissionApply(context);
        }
    }

    /**
     * Adds no window; it only reports success when permission is already granted, otherwise it
     * starts the confirm-and-apply flow.
     */
    public void requestShowFloatView(final Context context, final IFloatWindowCallback callback) {
        if (currentPermissionAdapter.check(TangSdkApp.getAppContext())) {
            callback.success();
        } else {
            showDialogConfirmToPermissionApply(context);
        }
    }

    public void showStopShareWindow(final Context context, final IFloatWindowCallback callback) {
        if (currentPermissionAdapter.check(TangSdkApp.getAppContext())) {
            // Here success is reported before the view is added, the reverse of the ball and
            // pointer paths.
            callback.success();
            showWindow(context, callback, VIEW_TYPE_STOP_SHARE);
        } else {
            showDialogConfirmToPermissionApply(context);
        }
    }

    public void showPointerWindow(final Context context, final IFloatWindowCallback callback) {
        if (currentPermissionAdapter.check(TangSdkApp.getAppContext())) {
            showWindow(context, callback, VIEW_TYPE_POINTER);
            callback.success();
        } else {
            showDialogConfirmToPermissionApply(context);
        }
    }

    /**
     * The adapter's apply runs only on the positive button; the negative button just logs, and
     * nothing retries the check afterwards.
     */
    private void showDialogConfirmToPermissionApply(final Context context) {
        showConfirmDialog(context, new OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                if (confirm) {
                    currentPermissionAdapter.apply(context);
                } else {
                    Log.d(TAG, "user manually refuse OVERLAY_PERMISSION");
                }
            }
        });
    }

    private void showConfirmDialog(Context context, OnConfirmResult result) {
        showConfirmDialog(context, context.getString(R.string.gnet_system_alert_permission), result);
    }

    private void showConfirmDialog(Context context, String message, final OnConfirmResult result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Because the dialog is cancelable and has no cancel listener, dismissing it with back or
        // an outside tap calls neither confirmResult(true) nor confirmResult(false).
        dialog = new AlertDialog.Builder(context).setCancelable(true).setTitle("").setMessage(message)
                .setPositiveButton(context.getString(R.string.gnet_system_alert_permission_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirmResult(true);
                        dialog.dismiss();
                    }
                }).setNegativeButton(context.getString(R.string.gnet_system_alert_permission_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirmResult(false);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Builds layout params for the requested type, creates the matching view, adds it to the
     * window manager and records it in floatViewMap under viewType.
     */
    private void showWindow(Context context, IFloatWindowCallback callback, int viewType) {
        QsFloatView floatView = floatViewMap.get(viewType);
        if (floatView != null && floatView.isShowing()) {
            Log.e(TAG, "view is already added here");
            return;
        }
        // Taken from the application context and cached, so later calls reuse it even when a
        // different context is passed.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        Point sizeRoot = new Point();
        windowManager.getDefaultDisplay().getSize(sizeRoot);
        int screeWidth = sizeRoot.x;
        int screenHeight = sizeRoot.y;

        WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        // 设置flag
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable leaves key input to the window behind, and not touch modal lets touches
        // outside the view reach other windows.
        params.flags = FLAG_LAYOUT_INSET_DECOR | FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.RGBA_8888;
        // 设置窗口初始停靠位置.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = screeWidth - dp2px(context, 100);// 设定初始化左右位置
        params.y = screenHeight - dp2px(context, 171);// 设定初始化上下位置

        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner.
        switch (viewType) {
            case VIEW_TYPE_BALL:
            default:
                // For example, on a 1080x1920 screen at density 3.0, x = 1080 - 180 = 900 and y =
                // 1920 - 480 = 1440.
                params.x = screeWidth - dp2px(context, 60);// 设定初始化左右位置
                params.y = screenHeight - dp2px(context, 160);// 设定初始化上下位置
                floatView = new QsFloatView(context, callback);
                floatView.setAnchorSide(true);
                break;
            case VIEW_TYPE_STOP_SHARE:
                // A fixed 70dp square pinned to the left edge, 48dp above the bottom of the
                // display size.
                params.width = dp2px(context, 70);
                params.height = dp2px(context, 70);
                params.x = 0;
                params.y = screenHeight - dp2px(context, 48);// 设定初始化上下位置
                floatView = new StopShareFloatView(context, callback);
                params.windowAnimations = R.style.FloatViewAnim_StopShare;
                break;
            case VIEW_TYPE_POINTER:
                params.x = dp2px(context, 80);
                params.y = screenHeight - dp2px(context, 70);
                floatView = new SharePointerFloatView(context, callback);
                params.windowAnimations = R.style.FloatViewAnim_SharePointer;
                break;
        }
        // From Android O, TYPE_APPLICATION_OVERLAY is the window type apps must use for overlays;
        // older releases use the system error type here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // The view is given the same params object that is passed to addView.
        floatView.setParams(params); // 设置LayoutParams(全局变量）相关参数
        floatView.setIsShowing(true);
        windowManager.addView(floatView, params);
        // The view is stored only after addView returns, so if addView throws, the map keeps no
        // entry while the view's own showing flag is already true.
        floatViewMap.put(viewType, floatView);
    }

    /**
     * Every call removes an alertView that is still attached, then creates and adds a new one.
     */
    public void showAlertWindow(Context context) {
        // Same lazily cached window manager that showWindow and showTipWindow use.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        // 设置flag
        params.width = dp2px(context, 150);
        params.height = dp2px(context, 140);
        params.flags = FLAG_LAYOUT_INSET_DECOR | FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.RGBA_8888;
        // 设置窗口初始停靠位置.
        params.gravity = Gravity.CENTER;

        // Before O the alert uses TYPE_PHONE, unlike showWindow, which uses the system error type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.windowAnimations = android.R.style.Animation_Toast;

        // With CENTER gravity, zero offsets place the 150x140dp alert in the middle of the screen.
        params.x = 0;
        params.y = 0;
        // Removes any alert that is still attached before the field is overwritten, so at most one
        // alert is attached at a time.
        hideAlert();
        alertView = new FrameLayout(context);
        View view = LayoutInflater.from(context).inflate(R.layout.gnet_start_share_alert_layout, null);
        alertView.addView(view);
        windowManager.addView(alertView, params);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideAlert() {
        // isAttachedToWindow needs API 19, hence the KITKAT target. The field is cleared only
        // after a removal, so a view that was never attached stays referenced.
        if (alertView != null && alertView.isAttachedToWindow()) {
            windowManager.removeView(alertView);
            alertView = null;
        }
    }

    /**
     * Like showAlertWindow, repeated calls remove the attached tip view before adding a new one.
     */
    public void showTipWindow(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        Point sizeRoot = new Point();
        windowManager.getDefaultDisplay().getSize(sizeRoot);
        int screenHeight = sizeRoot.y;
        WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams();
        params.packageName = context.getPackageName();
        // 设置flag
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = FLAG_LAYOUT_INSET_DECOR | FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.RGBA_8888;
        // 设置窗口初始停靠位置.
        params.gravity = Gravity.LEFT | Gravity.TOP;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.windowAnimations = R.style.FloatViewAnim_ShareTip;
        // The tip sits 150dp from the left edge and 60dp above the bottom of the display size.
        params.x = dp2px(context, 150);
        params.y = screenHeight - dp2px(context, 60);
        // Drops an attached tip first so a repeated call does not leave two tips on screen.
        hideTipWindow();
        qsTipFloatView = new QsTipFloatView(context);
        qsTipFloatView.setParams(params);

        windowManager.addView(qsTipFloatView, params);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideTipWindow() {
        if (qsTipFloatView != null && qsTipFloatView.isAttachedToWindow()) {
            windowManager.removeView(qsTipFloatView);
            qsTipFloatView = null;
        }
    }

    /**
     * Acts only when a view of this type is marked showing; otherwise it just logs.
     */
    public void dismissWindow(int viewType) {
        QsFloatView floatView = floatViewMap.get(viewType);
        if (floatView != null && floatView.isShowing()) {
            floatView.setIsShowing(false);
            if (windowManager != null && floatView != null) {
                windowManager.removeViewImmediate(floatView);
            }
            floatViewMap.remove(viewType);
            // Dismissing any single view type also hides the alert and the tip.
            hideAlert();
            hideTipWindow();
        } else {
            Log.e(TAG, "window can not be dismiss cause it has not been added");
        }
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds positive values
     * to the nearest pixel: 100dp at density 2.75 gives 275.5, then 275.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Removes every view marked showing, plus the alert and tip, using removeViewImmediate.
     */
    public void release() {
        for (QsFloatView floatView : floatViewMap.values()) {
            if (floatView != null && floatView.isShowing()) {
                if (windowManager != null) {
                    windowManager.removeViewImmediate(floatView);
                }
            }
        }
        hideAlert();
        hideTipWindow();
        // Clearing the singleton makes the next getInstance build a new manager, which scans the
        // permission adapters again.
        instance = null;
    }
}
