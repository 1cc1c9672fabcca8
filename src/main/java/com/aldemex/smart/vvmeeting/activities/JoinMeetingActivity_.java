/*
 * Subclass of JoinMeetingActivity that fills in its dependencies, intent extras, view fields and
 * listeners, and moves four callbacks onto a background thread or the UI thread. onCreate runs
 * init_ before the superclass onCreate, so the pref, the singletons, the rest client and the
 * extras all exist when afterInject runs. The setContentView call at the end fires the notifier,
 * and onViewChanged then binds the views, attaches throttled click handlers and text watchers, and
 * calls afterView last. getUserByPhone and verification run their superclass bodies on
 * BackgroundExecutor, while afterGetUserByPhone and afterVerification post theirs back to the UI
 * thread. IntentBuilder_ writes the share, meetingNo and password extras that injectExtras_ reads
 * back.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.PhoneCaptcha;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.JoinHistoryDao_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.aldemex.smart.vvmeeting.wedgit.SpaceEditText;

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

public final class JoinMeetingActivity_
    extends JoinMeetingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * renaming one side alone silently drops the value.
     */
    public static final String MEETING_NO_EXTRA = "meetingNo";
    public static final String PASSWORD_EXTRA = "password";
    public static final String SHARE_EXTRA = "share";
    /**
     * Collects the listeners registered while init_ runs, and each setContentView overload fires
     * it so that onViewChanged binds the views.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so it holds one bean per class and a later put
     * for the same class replaces the earlier one.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ runs, so
        // registerOnViewChangedListener attaches here; the previous notifier is restored
        // afterwards so the swap does not leak to other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field and afterInject are ready by the
        // time the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; this call triggers onViewChanged,
        // which binds the views and calls afterView.
        setContentView(R.layout.activity_join_meeting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a wrong T only fails as a ClassCastException where the caller uses
        // the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        meetingHelp = MeetingHelp_.getInstance_(this);
        joinHistoryDao = JoinHistoryDao_.getInstance_(this, null);
        // Extras are read before afterInject, so afterInject can already see share, meetingNo and
        // password.
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so view binding happens whichever one is used; each call
        // runs onViewChanged again, which attaches another set of listeners and watchers and calls
        // afterView again.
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

    public static JoinMeetingActivity_.IntentBuilder_ intent(Context context) {
        return new JoinMeetingActivity_.IntentBuilder_(context);
    }

    public static JoinMeetingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new JoinMeetingActivity_.IntentBuilder_(fragment);
    }

    public static JoinMeetingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new JoinMeetingActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T>
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id, and the field is then left
        // null.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        edt_code = ((EditText) hasViews.internalFindViewById(R.id.edt_code));
        txt_phone = ((EditText) hasViews.internalFindViewById(R.id.txt_phone));
        txt_room_number = ((SpaceEditText) hasViews.internalFindViewById(R.id.txt_room_number));
        btn_join = ((Button) hasViews.internalFindViewById(R.id.btn_join));
        txt_nickname = ((TextView) hasViews.internalFindViewById(R.id.txt_nickname));
        txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        txt_send_code = ((TextView) hasViews.internalFindViewById(R.id.txt_send_code));
        img_history = ((ImageView) hasViews.internalFindViewById(R.id.img_history));
        ll_mic_ca = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_mic_ca));
        ll_phone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_phone));
        switch_micro_on = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.switch_micro_on));
        switch_video_on = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.switch_video_on));
        cb_out = ((CheckBox) hasViews.internalFindViewById(R.id.cb_out));
        {
            View view = hasViews.internalFindViewById(R.id.txt_send_code);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // Each listener keeps its own throttle. A click within 600 ms of the last
                    // accepted click is dropped: with an accepted click at 10000, a click at 10500
                    // gives 500 <= 600 and is ignored, while one at 10601 gives 601 and runs.
                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View view) {
                        long currentClickMilliseconds = SystemClock.uptimeMillis();

                        long intervalMilliseconds = currentClickMilliseconds - lastClickMilliseconds;

                        // The gap is measured from the last accepted click, not the last tap, so
                        // ignored taps do not extend the window; the starting value of 0 lets the
                        // first click through once uptime passes 600 ms.
                        if (intervalMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                             return;
                        }

                        lastClickMilliseconds = currentClickMilliseconds;
                        txt_send_code();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_history);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // Separate state from the send-code listener, so a click here is not blocked
                    // by a recent click on another view.
                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View view) {
                        long currentClickMilliseconds = SystemClock.uptimeMillis();

                        long intervalMilliseconds = currentClickMilliseconds - lastClickMilliseconds;

                        if (intervalMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                             return;
                        }

                        lastClickMilliseconds = currentClickMilliseconds;
                        img_history();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_join);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // The join button uses the same 600 ms rule with its own timestamp.
                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View view) {
                        long currentClickMilliseconds = SystemClock.uptimeMillis();

                        long intervalMilliseconds = currentClickMilliseconds - lastClickMilliseconds;

                        if (intervalMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                             return;
                        }

                        lastClickMilliseconds = currentClickMilliseconds;
                        btn_join();
                    }

                }
                );
            }
        }
        {
            // The room number, nickname, phone and code fields all call txt_room_number after
            // every edit, so that one method re-checks the form whichever field changes.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.txt_room_number));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                         txt_room_number();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.txt_nickname));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                         // The nickname field calls txt_room_number too, not a method of its own.
                         txt_room_number();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                         txt_room_number();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edt_code));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                         txt_room_number();
                    }

                }
                );
            }
        }
        // Called only after every view is bound and every listener is attached, so afterView can
        // rely on both.
        afterView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and every field then keeps its
        // default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SHARE_EXTRA)) {
                // The containsKey checks keep a field's current value when its key is missing,
                // rather than overwriting it with getBoolean's or getString's default.
                share = extras_.getBoolean(SHARE_EXTRA);
            }
            if (extras_.containsKey(MEETING_NO_EXTRA)) {
                meetingNo = extras_.getString(MEETING_NO_EXTRA);
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                password = extras_.getString(PASSWORD_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here means a new intent overwrites only those fields whose keys it
        // carries; fields whose keys are absent keep their earlier values.
        injectExtras_();
    }

    @Override
    public void afterGetUserByPhone(final BaseModelJson<PhoneCaptcha> response) {
        // Posts the superclass handler to the main thread with zero delay, so the response
        // handling can touch views even when it is called from the background request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs JoinMeetingActivity's body, not this override,
                // which would otherwise post itself again without end.
                JoinMeetingActivity_.super.afterGetUserByPhone(response);
            }

        }
        , 0);
    }

    @Override
    public void afterVerification(final BaseModel response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                JoinMeetingActivity_.super.afterVerification(response);
            }

        }
        , 0);
    }

    @Override
    public void getUserByPhone() {
        // Returns at once; the superclass body runs on a BackgroundExecutor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinMeetingActivity_.super.getUserByPhone();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught exception handler instead of
                    // being swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void verification() {
        // Same pattern as getUserByPhone: the superclass body runs off the UI thread, and failures
        // go to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    JoinMeetingActivity_.super.verification();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the launching intent; the static intent methods create it from a Context,
     * a platform Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<JoinMeetingActivity_ .IntentBuilder_>
    {

        public android.app.Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JoinMeetingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), JoinMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), JoinMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, then platform fragment, then an
            // Activity context, so the result comes back to the fragment when one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context, startActivity is used and requestCode is
                        // ignored, so no result is returned.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public JoinMeetingActivity_ .IntentBuilder_ share(boolean share) {
            // Each setter returns the builder for chaining and stores its value under the same key
            // that injectExtras_ reads.
            return super.extra(SHARE_EXTRA, share);
        }

        public JoinMeetingActivity_ .IntentBuilder_ meetingNo(String meetingNo) {
            return super.extra(MEETING_NO_EXTRA, meetingNo);
        }

        public JoinMeetingActivity_ .IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

    }

}
