/*
 * Subclass of MeetingHelp that injects its dependencies and fixes the thread each overridden
 * method runs on. Result handlers and UI steps, such as afterScheduleMeeting, showLoading and
 * toJoin, are posted to the main thread. startMeeting, joinMeeting, startPelvador and
 * notifyImprovePermission run on the background executor. Callers may therefore invoke either kind
 * from any thread. getInstance_ builds one application-wide instance and fills its fields before
 * first use.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

import com.leo.model.BaseModelJson;
import com.leo.model.JoinParam;
import com.leo.model.Meeting;
import com.leo.model.MeetingUid;
import com.leo.model.ScheduleMeeting;
import com.leo.model.PelvaDorStart;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.dao.JoinHistoryDao_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingHelp_
        extends MeetingHelp
{

    public Context context_;
    /**
     * Passed on to the error handler and DAO lookups. The getInstance_ path uses the one-argument
     * constructor, so those lookups receive null here.
     */
    public Object rootFragment_;
    public static MeetingHelp_ instance_;

    /**
     * Neither constructor calls init_, so an instance built directly has none of the injected
     * fields. getInstance_ is the path that sets them.
     */
    public MeetingHelp_(Context context) {
        context_ = context;
    }

    public MeetingHelp_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MeetingHelp_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is detached while the instance is built and
            // injected, then restored, so injection does not register with whichever notifier was
            // current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so this long-lived instance keeps no activity
            // alive.
            instance_ = new MeetingHelp_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        pref = new MyPref_(context_);
        clipboardManager = ((ClipboardManager) context_.getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        joinHistoryDao = JoinHistoryDao_.getInstance_(context_, rootFragment_);
        myBackgroundTask = MyBackgroundTask_.getInstance_(context_);
        myRestClient = new MyRestClient_(context_);
        // afterInject runs last, so it sees every field above already assigned.
        afterInject();
    }

    @Override
    public void afterScheduleMeeting(final BaseModelJson<Meeting> result, final ScheduleMeeting scheduleMeeting) {
        // Posted to the main thread with no delay. The arguments are final so the Runnable can
        // capture them, and they reach the base method unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.afterScheduleMeeting(result, scheduleMeeting);
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void showErrorMessage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.showErrorMessage();
            }
        }, 0L);
    }

    @Override
    public void afterQueryRoomByNo(final BaseModelJson<MeetingUid> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.afterQueryRoomByNo(result);
            }
        }, 0L);
    }

    @Override
    public void afterStartPelvador(final BaseModelJson<PelvaDorStart> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.afterStartPelvador(result);
            }
        }, 0L);
    }

    @Override
    public void afterNotifyImprovePermission(final boolean start) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.afterNotifyImprovePermission(start);
            }
        }, 0L);
    }

    @Override
    public void toJoin() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHelp_.super.toJoin();
            }
        }, 0L);
    }

    @Override
    @SuppressLint({
            "StringFormatInvalid"
    })
    public void startMeeting(final ScheduleMeeting scheduleMeeting) {
        // The base startMeeting runs off the calling thread. Any Throwable is handed to the
        // default uncaught exception handler rather than being swallowed inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetingHelp_.super.startMeeting(scheduleMeeting);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void joinMeeting(final JoinParam joinParam) {
        // Same pattern as startMeeting: the base method runs on the background executor, and its
        // failures go to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetingHelp_.super.joinMeeting(joinParam);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void startPelvador() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetingHelp_.super.startPelvador();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void notifyImprovePermission(final boolean start) {
        // The start flag is captured as a final value and reaches the base method on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetingHelp_.super.notifyImprovePermission(start);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
