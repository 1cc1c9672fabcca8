/*
 * Subclasses InMeetingActivity to fill its fields and to move some of its calls onto other
 * threads. onCreate installs this activity's view notifier and fills the preference, clipboard,
 * application, helper and REST client fields in init_. It then runs the parent onCreate and puts
 * the earlier notifier back. Each setContentView overload fires the notifier, so onViewChanged
 * binds videoView and confView and calls afterView once a layout is set. setBytes is forced onto
 * the main thread, while resample and meetingEnd run on a background executor. The static intent
 * methods return a builder that starts the activity from a context or from either fragment type.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.belrozo.videobox.view.video.VideoView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InMeetingActivity_ extends InMeetingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners that need the views. init_ registers this activity on it, and each
     * setContentView overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class. getBean returns null for a class that was
     * never put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate, so registerOnViewChangedListener inside
        // init_ lands on this activity's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees pref, app, the helpers
        // and the REST client.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        // Registers on the notifier installed in onCreate, which is why init_ must run inside that
        // bracket.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        meetingHelp = MeetingHelp_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        // Runs after every field above is set and before any view exists.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent has inflated the layout, so onViewChanged can find the views.
        // Without it videoView and confView stay null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InMeetingActivity_ .IntentBuilder_ intent(Context context) {
        return new InMeetingActivity_ .IntentBuilder_(context);
    }

    public static InMeetingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new InMeetingActivity_ .IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast. It holds because putBean's signature ties each stored bean to its class
        // key.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup returns null if the layout has no view with this id, and afterView runs
        // either way.
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.videoView));
        confView = hasViews.internalFindViewById(R.id.confView);
        afterView();
    }

    @Override
    public void setBytes() {
        // On the main thread the parent body runs at once. From any other thread it is posted to
        // the main thread with no delay, so the call returns before the work is done.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setBytes();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    InMeetingActivity_.super.setBytes();
                }
            }
            , 0);
        }
    }

    @Override
    public void resample(final byte[] bytes) {
        // The id and serial are both "resample", so resample calls queue on one serial line and
        // run one at a time, in order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("resample", 0L, "resample") {


            @Override
            public void execute() {
                try {
                    InMeetingActivity_.super.resample(bytes);
                } catch (Throwable e) {
                    // Throwables from the parent body go to the default uncaught-exception handler
                    // instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void meetingEnd() {
        // Empty id and serial put this task on no serial queue, so it is not ordered behind
        // pending resample tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InMeetingActivity_.super.meetingEnd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Subscribe
    @Override
    public void endMeeting(String action) {
        super.endMeeting(action);
    }

    /**
     * Builds the launch intent. The constructor used decides which host starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InMeetingActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the platform-fragment constructor. fragmentSupport_ is set only by the
         * support one.
         */
        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InMeetingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() serves as the context, and it is null while the fragment is
            // not attached.
            super(fragment.getActivity(), InMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries hosts in this order: support fragment, platform fragment, Activity context,
            // then a plain context. A plain context cannot receive a result, so requestCode is
            // dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so transition calls can follow the start.
            return new PostActivityStarter(context);
        }

    }

}
