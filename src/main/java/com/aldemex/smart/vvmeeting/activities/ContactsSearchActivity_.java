/*
 * Extends ContactsSearchActivity to inject its dependencies, bind its views and click handlers,
 * and provide an intent builder that starts it. In onCreate, this activity's own view notifier is
 * swapped in so that init_ can register the activity as a listener. init_ then fills the
 * preference, color, application, bus and adapter fields and calls afterInject before the parent's
 * onCreate runs. The later setContentView call inflates the layout and fires onViewChanged, which
 * binds the views, attaches the throttled click listeners and finally calls afterView. notifyUI is
 * re-declared with @Subscribe so the Otto bus can deliver BaseModel events to this class.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.model.BaseModel;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsSearchActivity_
    extends ContactsSearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, and the registration
        // inside init_ goes to whichever notifier is current. This swap must therefore happen
        // before init_, and the old notifier is put back right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the old notifier is restored. Through the override below it triggers
        // onViewChanged, so the view fields stay null until this call.
        setContentView(R.layout.activity_contacts_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this lookup to find each view by id in the activity's own hierarchy.
        return findViewById(id);
    }

    /**
     * Every field is assigned before afterInject, so afterInject can already use pref, line_color,
     * app, ottoBus and the adapter.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        setAdapter(StaffAdapter_.getInstance_(this, null));
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after inflation, so the listeners can look up views that now
        // exist; each of the three overloads does the same.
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

    /**
     * Each intent overload records its starter, and startForResult later uses it to route the
     * result back to that fragment or activity.
     */
    public static ContactsSearchActivity_ .IntentBuilder_ intent(Context context) {
        return new ContactsSearchActivity_ .IntentBuilder_(context);
    }

    public static ContactsSearchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ContactsSearchActivity_ .IntentBuilder_(fragment);
    }

    public static ContactsSearchActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ContactsSearchActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; it returns null when nothing was put for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the inflated layout has no view with that id, leaving the
        // field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeLayout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        {
            View view = hasViews.internalFindViewById(R.id.btn_search);
            if (view!= null) {
                // The check below throttles clicks. With the last accepted click at 1000 ms
                // uptime, a click at 1500 ms (difference 500) is ignored and one at 1700 ms
                // (difference 700) runs btn_search. A difference of exactly 600 is also ignored,
                // because the comparison is strict.
                view.setOnClickListener(new View.OnClickListener() {


                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                    // The timestamp belongs to this listener alone, so the search and cancel
                    // buttons are throttled independently of each other.
                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View view) {
                        long currentMilliseconds = SystemClock.uptimeMillis();
                        if ((currentMilliseconds - lastClickMilliseconds)> MIN_CLICK_INTERVAL_MILLISECONDS) {
                            // The time is recorded only for accepted clicks, so ignored clicks
                            // never extend the waiting window.
                            lastClickMilliseconds = currentMilliseconds;
                            btn_search();
                        }
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_cancel);
            if (view!= null) {
                // Same 600 ms throttle as the search button, with its own timestamp, and it calls
                // txt_cancel.
                view.setOnClickListener(new View.OnClickListener() {


                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                    public long lastClickMilliseconds = 0;

                    @Override
                    public void onClick(View view) {
                        long currentMilliseconds = SystemClock.uptimeMillis();
                        if ((currentMilliseconds - lastClickMilliseconds)> MIN_CLICK_INTERVAL_MILLISECONDS) {
                            lastClickMilliseconds = currentMilliseconds;
                            txt_cancel();
                        }
                    }

                });
            }
        }
        // afterView runs only after every view field is bound and both listeners are attached.
        afterView();
    }

    @Subscribe
    @Override
    public void notifyUI(BaseModel s) {
        // Forwards to the parent's handler unchanged; the override exists only to carry the
        // @Subscribe annotation on this class.
        super.notifyUI(s);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContactsSearchActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContactsSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ContactsSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ContactsSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
