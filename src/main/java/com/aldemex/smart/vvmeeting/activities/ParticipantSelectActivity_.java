/*
 * Subclass of ParticipantSelectActivity that fills in its injected fields, binds its views and
 * offers a typed Intent builder. onCreate swaps in this activity's view-change notifier while
 * init_ creates the preferences, colour, application, bus and adapter, reads the participants and
 * tp extras and runs afterInject. Setting the layout afterwards fires onViewChanged, which finds
 * the views, wires a debounced confirm button and calls afterView. IntentBuilder_ writes the same
 * two extras that injectExtras_ reads back, with the participant list wrapped by Parceler.
 * participantRemoved is marked as an Otto subscriber and hands each event to the parent.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.User;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ParticipantSelectAdapter_;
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

public final class ParticipantSelectActivity_
    extends ParticipantSelectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These key names equal the literal strings used in IntentBuilder_ and injectExtras_; changing
     * only one side would leave the extra unread.
     */
    public static final String PARTICIPANTS_EXTRA = "participants";
    public static final String TP_EXTRA = "tp";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind BeanHolder, keyed by class; getBean returns null for a class
     * never put, and its cast is unchecked.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own so that
        // registerOnViewChangedListener inside init_ attaches this activity to
        // onViewChangedNotifier_. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overrides below, which fire onViewChanged, so views
        // are bound only from this point on.
        setContentView(R.layout.activity_participant_select);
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
        setAdapter(ParticipantSelectAdapter_.getInstance_(this, null));
        // Extras are read before afterInject so that it already sees participants and tp.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ParticipantSelectActivity_.IntentBuilder_ intent(Context context) {
        return new ParticipantSelectActivity_.IntentBuilder_(context);
    }

    public static ParticipantSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ParticipantSelectActivity_.IntentBuilder_(fragment);
    }

    public static ParticipantSelectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ParticipantSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the layout, leaving that field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        txt_num = ((TextView) hasViews.internalFindViewById(R.id.txt_num));
        txt_tip = ((TextView) hasViews.internalFindViewById(R.id.txt_tip));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl));
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {
                // Worked example: with the last accepted click at uptime 500 ms, a click at 1000
                // is dropped (500 <= 600), while one at 1101 passes (601) and becomes the new
                // reference.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // ignore clicks that follow the last one too closely
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    btn_confirm();
                }

            }
            );
        }
        // Called last so that afterView finds every field above already bound.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ParticipantSelectActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ParticipantSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ParticipantSelectActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ParticipantSelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, an Activity
         * context, and finally a plain startActivity, which delivers no result for requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ParticipantSelectActivity_.IntentBuilder_ participants(List<User> participants) {
            // The list is wrapped with Parceler so it fits in the Bundle; injectExtras_ unwraps it
            // under the same key.
            return super.extra("participants", Parcels.wrap(participants));
        }

        public ParticipantSelectActivity_.IntentBuilder_ tp(int tp) {
            return super.extra("tp", tp);
        }

    }

    /**
     * Only keys present in the extras overwrite fields, so a missing key keeps the field's earlier
     * value. With no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("participants")) {
                this.participants = Parcels.unwrap(extras_.getParcelable("participants"));
            }
            if (extras_.containsKey("tp")) {
                this.tp = extras_.getInt("tp");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after the intent is replaced keeps participants and tp in step with the
        // newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @Subscribe
    public void participantRemoved(String id) {
        super.participantRemoved(id);
    }

}
