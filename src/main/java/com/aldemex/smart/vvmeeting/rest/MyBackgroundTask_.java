/*
 * Runs each MyBackgroundTask operation on the thread its superclass code needs. shareToQQ and
 * showToast are posted to the UI thread, while getUserInfo, getOssBasic, getUserSetting and
 * createWxShare run on the AndroidAnnotations background executor. getInstance_ lazily builds one
 * shared instance and fills the inherited fields (preferences, application, error handler, event
 * bus, DAO, helper and REST client) before afterInject runs. Every override returns at once, so
 * callers get no result and no exception back from these calls.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyBackgroundTask_
        extends MyBackgroundTask {
    public Context context_;
    public Object rootFragment_;
    /**
     * Holds the one instance handed out by getInstance_(Context). It stays null until the first
     * call.
     */
    public static MyBackgroundTask_ instance_;

    public MyBackgroundTask_(Context context) {
        context_ = context;
    }

    public MyBackgroundTask_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The first call fixes the instance, and later calls ignore their argument. It is built on the
     * application context rather than the caller's, so an Activity passed in is not kept by the
     * static field.
     */
    public static MyBackgroundTask_ getInstance_(Context context) {
        if (instance_ == null) {
            // Detaches the current view-change notifier while the bean is built, so nothing built
            // in init_ is attached to whatever notifier the caller has active. The previous
            // notifier is put back once init_ returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MyBackgroundTask_(context.getApplicationContext());
            // Only this path calls init_. An instance made with either public constructor has its
            // injected fields unset and afterInject never run.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Assigns every injected field before afterInject, so afterInject can rely on all of them. In
     * the singleton path rootFragment_ is null, so the error handler and DAO are built without a
     * fragment.
     */
    private void init_() {
        pre = new MyPref_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        ottoBus = OttoBus_.getInstance_(context_);
        userDAO = UserDAO_.getInstance_(context_, rootFragment_);
        meetingHelp = MeetingHelp_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    @Override
    public void shareToQQ(final Activity activity, final IUiListener qZoneShareListener, final String webpageUrl, final String title, final String content, final String imageUrl, final boolean isLocalUrl) {
        // Posts the superclass share call to the main thread with no delay, so it can be called
        // from a background task. The arguments are captured as finals for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.shareToQQ(activity, qZoneShareListener, webpageUrl, title, content, imageUrl, isLocalUrl);
            }
        }, 0L);
    }

    @Override
    public void showToast(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyBackgroundTask_.super.showToast(resId);
            }
        }, 0L);
    }


    @Override
    public void getUserInfo() {
        // Runs the superclass request on a background thread with no delay. Any Throwable is
        // passed to the default uncaught exception handler, so a failure is reported instead of
        // ending silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getOssBasic() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.getOssBasic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserSetting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.getUserSetting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void createWxShare(final int type, final String webpageUrl, final String title, final String content, final String imageUrl, final boolean isLocalUrl, final String path) {
        // The seven share arguments are captured unchanged and handed to the superclass on the
        // worker thread, with the same error forwarding as getUserInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyBackgroundTask_.super.createWxShare(type, webpageUrl, title, content, imageUrl, isLocalUrl, path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
