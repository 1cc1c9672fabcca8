/*
 * Serialises dialogs and toasts so that one is on screen at a time. Callers enqueue AlertAction
 * entries with showDialog or addDialog. showNext then pops the head and shows it, and it advances
 * in one of two ways: after the action's delay, through a Handler on the current activity's main
 * looper, or for a zero delay, when the dialog is dismissed. The showing flag, the current action,
 * and the handler with its runnable are shared state; showDialogImmediately, clear and clearToast
 * rewrite that state to preempt or stop the chain.
 */
package com.cydelix.tangmeeting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.util.ActivityManager;

import java.util.ArrayDeque;

public class AlertManager {
    public static final String TAG = "AlertManager";

    /**
     * Created lazily by getInstance; the public constructor still allows separate instances with
     * their own queues.
     */
    public static AlertManager instance;

    public boolean showing;    // 是否有Dialog正在显示
    public ArrayDeque<AlertAction> queue;  // dialog显示时所需的信息队列

    public AlertAction isShowingDialog;    // 当前显示的DialogInfo
    public Handler currentHandler;
    public Runnable currentRunnable;

    // 获取单例
    public static AlertManager getInstance() {
        if (instance == null) {
            synchronized (AlertManager.class) {
                if (instance == null) {
                    instance = new AlertManager();
                }
            }
        }
        return instance;
    }

    public AlertManager() {
        queue = new ArrayDeque<>();
        showing = false;
    }

    /**
     * 添加一个dialog到请求队列
     * @param dialog 需要弹出的Dialog
     * @param delay 弹出持续时间
     */
    public void addDialog(Dialog dialog, long delay) {
        // Only enqueues; nothing is displayed until showDialog, showDialogImmediately or check
        // starts the chain while it is idle.
        AlertAction alertAction = new AlertAction(delay, dialog);
        queue.add(alertAction);
    }

    /**
     * 根据队列中dialog的顺序显示
     *
     * @param delay dialog先显示多久(单位毫秒)
     * @param dialog 要添加到队列中的dialog
     */
    public void showDialog(Dialog dialog, long delay) {
        synchronized (this) {
            AlertAction action = new AlertAction(delay, dialog);
            queue.add(action);

            // Starts the chain only when idle; otherwise the running chain reaches this action in
            // turn. Example: when idle, showDialog(d, 2000) shows d, dismisses it 2000 ms later,
            // finds the queue empty and resets showing.
            if (!showing) {
                showing = true;
                showNext();
            }
        }
    }

    public void showToast(String message) {
        // 显示消息
        QsToast.show(ActivityManager.getInstance().getCurrentActivity(), message);
    }

    public void showToastShort(String message) {
        // 显示消息
        QsToast.showLastShort(ActivityManager.getInstance().getCurrentActivity(), message);
    }

    /**
     * 立即显示传入的dialog
     *
     * @param dialog 要弹出的实例
     * @return 是否隐藏了已有dialog，等待新dialog显示
     */
    public boolean showDialogImmediately(Dialog dialog, long delay) {
        if (showing) {
            // 当前正在显示dialog
            // 1. 隐藏当前正在显示的dialog
            // 2. 将此Dialog插入到正在显示的Dialog之前
            // 3. 立即显示队首
            isShowingDialog.getDialog().setOnDismissListener(null);
            safeDismiss(isShowingDialog.getDialog());

            // Pushing the interrupted action before the new one leaves the new dialog at the head.
            // For example, showing A with queue [B] and a new C becomes [C, A, B], so A is shown
            // again after C.
            queue.addFirst(isShowingDialog);
            queue.addFirst(new AlertAction(delay, dialog));
            // Cancel the timer posted for the interrupted dialog so it cannot advance the queue.
            if (currentHandler != null) {
                currentHandler.removeCallbacks(currentRunnable);
            }
            showNext();
            return true;
        } else {
            showDialog(dialog, delay);
            return false;
        }
    }

    private void showNext() {
        // 1. 从队列中取出dialog信息
        // 2. 调用dialog显示相关函数
        // 3. 延时结束或dismiss后显示下一个
        // 4. 当队列中信息没有了，将showing置false
        final AlertAction showingDialog = queue.poll();
        isShowingDialog = showingDialog;
        if (showingDialog != null) {
            if (showingDialog.getType() == AlertAction.TYPE_DIALOG) {
                safeShow(showingDialog.getDialog());
            } else {
                // 显示消息
                QsToast.show(ActivityManager.getInstance().getCurrentActivity(), showingDialog.getMessage());
            }

            // Needs a current activity; its main looper makes the timer run on the UI thread.
            currentHandler = new Handler(ActivityManager.getInstance().getCurrentActivity().getMainLooper());

            currentRunnable = new Runnable() {
                @Override
                public void run() {
                    if (showingDialog.getType() == AlertAction.TYPE_DIALOG) {
                        safeDismiss(showingDialog.getDialog());
                    }
                    showNext();
                }
            };

            // A positive delay advances on the timer; a zero or negative delay waits until the
            // dialog is dismissed by the user or by other code.
            if (showingDialog.getDelay() > 0) {
                currentHandler.postDelayed(currentRunnable, showingDialog.getDelay());
            } else {
                showingDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showNext();
                    }
                });
                // If the dialog is not showing, for example because safeShow failed and dismissed
                // it, the chain moves on at once instead of waiting for a dismissal that will not
                // come.
                if (!showingDialog.getDialog().isShowing()) {
                    showNext();
                }
            }
        } else {
            showing = false;
        }
    }

    /**
     * Restarts an idle manager when items were queued through addDialog or left in the queue after
     * clearToast.
     */
    public void check() {
        if (!showing && !queue.isEmpty()) {
            showing = true;
            showNext();
        }
    }

    public void clear() {
        // 将显示状态标记为false
        showing = false;
        // 关闭当前正在显示的dialog
        if (isShowingDialog != null &&
                isShowingDialog.getType() == AlertAction.TYPE_DIALOG && isShowingDialog.getDialog().isShowing()) {
            safeDismiss(isShowingDialog.getDialog());
        }
        // 清理掉队列
        queue.clear();
        // 取消待dismiss的dialog动作
        if (currentHandler != null) {
            currentHandler.removeCallbacks(currentRunnable);
            currentHandler = null;
        }
        currentRunnable = null;
    }

    public void clearToast() {
        showing = false;
        // 取消待dismiss的dialog动作
        if (currentHandler != null) {
            currentHandler.removeCallbacks(currentRunnable);
        }

        // 清理Toast
        while (!queue.isEmpty() && queue.peekFirst().getType() == AlertAction.TYPE_TOAST) {
            queue.pop();
        }
        // A dialog still up keeps the chain: a timed one advances now, one waiting for its
        // dismissal advances through its dismiss listener.
        if (isShowingDialog != null && isShowingDialog.getType() == AlertAction.TYPE_DIALOG
                && currentRunnable != null) {
            showing = true;
            if (isShowingDialog.getDelay() > 0) {
                currentRunnable.run();
            }
        }
    }

    public static void safeShow(Dialog dialog){
        if (dialog == null)
            return;

        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.w(TAG, "safeShow failed -> " + e);
            // Any exception from show is logged and followed by a best-effort dismiss, so the
            // caller carries on without the dialog.
            safeDismiss(dialog);
        }
    }

    public static void safeDismiss(Dialog dialog) {
        if (dialog == null)
            return;

        try {
            dialog.dismiss();
        } catch (Exception ignore) {
            LogUtil.w(TAG, "safeDismiss failed -> " + ignore);
        }
    }
}
