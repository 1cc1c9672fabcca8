/*
 * Subclass that wires up the invite screen at runtime and supplies a builder to launch it.
 * onCreate runs init_ before the parent onCreate: preferences, colour, application, event bus and
 * adapter are assigned and intent extras are injected. Then setContentView fires the notifier, and
 * onViewChanged looks up the views and binds editor and debounced click listeners before calling
 * afterView. onActivityResult unpacks the selection screen's reply and passes it to
 * selectParticipant.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.model.BaseModel;
import com.leo.model.User;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class ParticipantInviteActivity_
    extends ParticipantInviteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's notifier so the registration in init_
        // lands here. It is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so injected fields and extras are already set when the
        // parent's creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. Its override notifies onViewChangedNotifier_,
        // which triggers onViewChanged and view binding.
        setContentView(R.layout.activity_participant_invite);
    }

    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        setAdapter(StaffAdapter_.getInstance_(this, null));
        // Extras are injected after the adapter is set and before afterInject, so afterInject can
        // see participants.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload fires the notifier, so views are bound no matter which
        // form is used.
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

    public static ParticipantInviteActivity_.IntentBuilder_ intent(Context context) {
        return new ParticipantInviteActivity_.IntentBuilder_(context);
    }

    public static ParticipantInviteActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ParticipantInviteActivity_.IntentBuilder_(fragment);
    }

    public static ParticipantInviteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ParticipantInviteActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored for the class. A class never passed to putBean
        // yields null.
        return (T)beans_.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. That is why every listener binding
        // below is guarded.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeLayout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        txt_num = ((TextView) hasViews.internalFindViewById(R.id.txt_num));
        txt_keywords = ((EditText) hasViews.internalFindViewById(R.id.txt_keywords));
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_ll_num = hasViews.internalFindViewById(R.id.ll_num);
        View view_btn_search = hasViews.internalFindViewById(R.id.btn_search);
        if (txt_keywords!= null) {
            txt_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent objects) {
                    ParticipantInviteActivity_.this.txt_keywords(actionId);
                    // Returns true for every action, so the event is consumed even when
                    // txt_keywords ignores it because it is not a search.
                    return true;
                }
            });
        }
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long l = SystemClock.uptimeMillis();
                    // Debounce. A click within 600 ms of the last accepted click is dropped.
                    // Example: clicks at uptime 1000 and 1500 differ by 500, so the second is
                    // ignored; a click at 1601 (601 later) goes through. Each button keeps its own
                    // timestamp, so buttons are debounced independently.
                    if ((l - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = l;
                    ParticipantInviteActivity_.this.btn_confirm();
                }

            }
            );
        }
        if (view_ll_num!= null) {
            view_ll_num.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long l = SystemClock.uptimeMillis();
                    if ((l - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = l;
                    ParticipantInviteActivity_.this.ll_num();
                }

            }
            );
        }
        if (view_btn_search!= null) {
            view_btn_search.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long l = SystemClock.uptimeMillis();
                    if ((l - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = l;
                    ParticipantInviteActivity_.this.btn_search();
                }

            }
            );
        }
        // Runs only after all views and listeners are bound.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // participants is assigned only when the key is present. Otherwise the field keeps its
        // current value.
        if (extras_!= null && extras_.containsKey("participants")) {
            participants = Parcels.unwrap(extras_.getParcelable("participants"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-injects extras, so participants follows the newest intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                // A missing intent or missing extras fall back to an empty Bundle, so the lookup
                // below never touches a null intent.
                Bundle extras_ = ((data == null)||(data.getExtras() == null)?new Bundle(): data.getExtras());
                List<User> participants = Parcels.unwrap(extras_.getParcelable("participants"));
                // Called for every result code; selectParticipant acts only on 3001 and 3002.
                selectParticipant(resultCode, participants);
                break;
        }
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel event) {
        // Only delegates to the parent. The @Subscribe annotation on this override marks it as an
        // Otto handler on this class.
        super.notifyUI(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ParticipantInviteActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ParticipantInviteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ParticipantInviteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ParticipantInviteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: a support fragment first, then a platform fragment, then an activity
            // context. Only the fragment and activity paths deliver a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity)context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so requestCode is
                        // ignored and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ParticipantInviteActivity_.IntentBuilder_ participants(List<User> participants) {
            // Uses the same "participants" key that injectExtras_ reads back.
            return super.extra("participants", Parcels.wrap(participants));
        }

    }

}
