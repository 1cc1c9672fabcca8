/*
 * Shows toast-like text as overlay windows added through WindowManager, one at a time and in the
 * order they are requested. show() hands the instance to a single static FMManager shared by all
 * instances, which queues it. When nothing is active, FMManager polls the next toast, adds its
 * view and posts the view's removal on the main looper after that toast's duration. The removal
 * callback then schedules the next toast, so the chain runs until the queue is empty. show() must
 * be called on the main thread.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatia.sandbox.controller.view.ToastView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 封装Toast，进行队列控制，使Toast在多次调用时，不会被覆盖;
 */
public class FloatWindowToast {
    public CharSequence text;
    /**
     * In milliseconds. It stays 0 until setDuration is called, in which case removal is posted
     * with no delay.
     */
    public long duration;
    public Context mContext;
    public View mFloatView;
    /**
     * Created lazily under the class lock and shared by all instances. Because FMManager is an
     * inner class, it also keeps a reference to the first instance that called show.
     */
    public static FMManager fm = null;
    /**
     * The size is checked before the toast is added, so toasts are dropped only once more than 20
     * are waiting, and up to 21 can queue.
     */
    public static final int MAX_TOAST_NUM = 20;

    private View getView(Context context, CharSequence text) {
        // Uses the platform Toast view for its look. When the platform returns no view, it builds
        // a ToastView and sets the text on its child with id 1.
        View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
        if (view == null) {
            view = new ToastView(context);
            ((TextView)view.findViewById(1)).setText(text);
        }
        return view;
    }

    public FloatWindowToast(Context context) {
        mContext = context;
    }

   /**
    * Set the text to be shown in the Toast message. 
    */
   public void setText(CharSequence s) {
       text = s;
   }

    /**
     * 设置 展示的时长，注意没有决定展示先后顺序
     * @param duration the view will be visible
     */
   public void setDuration(int duration) {
       // LENGTH_SHORT becomes 2000 ms and LENGTH_LONG becomes 3500 ms. Any other value is taken as
       // milliseconds, so setDuration(5000) keeps 5000.
       if(duration == Toast.LENGTH_SHORT) {
           this.duration = 2000;
       }else if(duration == Toast.LENGTH_LONG) {
           this.duration = 3500;
       }else {
           this.duration = duration;
       }
   }

    /**
     * 加入队列并展示
     */
   public void show() {
       synchronized (FloatWindowToast.class) {
           if(fm == null) {
               fm = new FMManager();
           }
       }
       fm.show(mContext, this);
   }

    private void showOff() {
        WindowManager.LayoutParams params = createLayoutParams(mContext);
        // Errors from building or adding the overlay are only printed. The removal callback later
        // checks getParent before removing the view.
        try {
            mFloatView = getView(mContext, text);
            mFloatView.setLayoutParams(params);
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.addView(mFloatView, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static WindowManager.LayoutParams createLayoutParams(Context context) {

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;            // 不截留任何事件
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        // Lifts the window 64 dp above the bottom edge. At density 2.0 this is 128 px.
        mParams.y = dip2px(context, 64);

        // From API 26 the window is added as TYPE_APPLICATION_OVERLAY; above API 24 as TYPE_PHONE instead of TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        return mParams;
    }

    public static int dip2px(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 64 at density 1.5 gives 96.5, which truncates to 96.
        return (int) (value * scale + 0.5f);
    }

    public class FMManager {

        public final Queue<FloatWindowToast> toasts = new LinkedList<FloatWindowToast>();

        public FloatWindowToast mActive;
        public Handler mainHandler;

        FMManager() {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * A toast is dropped when the queue is over the limit, or when its text equals the text at
         * the head of the queue. Only the head is compared, not other waiting entries or the toast
         * on screen. Display starts here only when nothing is active; otherwise the running
         * removal chain picks the toast up later.
         */
        public void show(final Context mContext, FloatWindowToast toast) {

            if(Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("must run on UI thread");
            }

            int size = toasts.size(); // 缓存的当前未展示的 Toast 数量

            if(size > MAX_TOAST_NUM) { // 如果缓存队列大于 MAX_TOAST_NUM, 不再缓存
                return;
            }

            if(size > 0 && TextUtils.equals(toasts.peek().text, toast.text)) { // 如果队首的 toast 内容相同, 不再缓存
                return; // 避免同一内容重复展示
            }

            toasts.offer(toast);

            if (mActive == null) { // 没有正在展示的
                this.scheduleNext(mContext);
            }
        }

        private void scheduleNext(final Context mContext) {
            // poll returns null on an empty queue, which clears mActive, so the next show starts a
            // new chain.
            mActive = toasts.poll();
            if(mActive != null) {

                mActive.showOff();

                // The delay is read before posting. The callback reads mActive only when it runs,
                // which is still this toast, because mActive changes only in scheduleNext on the
                // main thread.
                final long delay = mActive.duration;
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager wm = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE));
                        // Skips removal when the view was never attached, for example when addView
                        // failed.
                        if (mActive.mFloatView.getParent() != null) {
                            wm.removeView(mActive.mFloatView);
                        }
                        scheduleNext(mContext);
                    }
                }, delay);
            }
        }
    }
}
