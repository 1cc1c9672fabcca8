/*
 * Subclass of the search screen that injects the preferences and application object, binds the
 * search view and cancel click, and provides intent builders for opening it. onCreate swaps in
 * this activity's notifier, injects fields, runs the base onCreate and restores the notifier.
 * Setting the layout then fires the notifier, so onViewChanged binds views and calls afterView.
 * The IntentBuilder_ picks a fragment, an Activity or a plain Context as the origin, which decides
 * whether a result can come back.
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

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
    extends SearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration in init_ lands on this
        // activity's own notifier; the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after injection and the base onCreate, so views are bound only once the
        // fields are ready.
        setContentView(R.layout.activity_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change re-runs onViewChanged against the new view tree.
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
     * A search result only comes back to an Activity or fragment origin; a plain Context can start
     * the screen but cannot receive the keywords.
     */
    public static SearchActivity_.IntentBuilder_ intent(Context context) {
        return new SearchActivity_.IntentBuilder_(context);
    }

    public static SearchActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SearchActivity_.IntentBuilder_(fragment);
    }

    public static SearchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SearchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves searchView null; the cancel listener is attached only if its view
        // exists.
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.searchView));
        View view_txt_cancel = hasViews.internalFindViewById(R.id.txt_cancel);
        if (view_txt_cancel!= null) {
            view_txt_cancel.setOnClickListener(new View.OnClickListener() {

                // clicks within 600 ms of the previous accepted one are ignored
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                // Timestamp for this listener only; for example, a tap accepted at 3000 ms drops
                // one at 3400 and lets one at 3700 call txt_cancel.
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    SearchActivity_.this.txt_cancel();
                }

            }
            );
        }
        // Runs after the search view and the cancel listener are in place.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchActivity_.IntentBuilder_>
    {

        /**
         * Set by the matching fragment constructor so the result returns to that fragment rather
         * than to its activity.
         */
        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context; with a
            // plain Context no result can come back, so the request code goes unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
