/*
 * Runs the live list screen on top of LiveActivity by filling in its injected state, binding its
 * views and launch extras, and offering a builder to start it. onCreate makes this activity's
 * notifier current. It then runs init_ to set the preference, application, pager adapter and the
 * mine and currentItem extras, then afterInject, and only after that calls the base onCreate.
 * Setting the content view fires onViewChanged, which looks up the views, attaches the keyword,
 * delete and search handlers and ends with afterView. View fields stay null until the layout is
 * set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.FragmentPagerAdapter_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveActivity_
    extends LiveActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's mine and currentItem setters and by injectExtras_, so
     * renaming one changes both the write and the read.
     */
    public final static String CURRENT_ITEM_EXTRA = "currentItem";
    public final static String MINE_EXTRA = "mine";
    /**
     * Per-instance notifier; onCreate makes it current just long enough for init_ to register this
     * activity as its listener.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a shared current notifier, so the previous one is kept and put
        // back below; the register call in init_ attaches to whichever is current, here this
        // activity's own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, but the overrides below notify
        // onViewChangedNotifier_ directly, so view binding still runs.
        setContentView(R.layout.activity_live);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        setFragmentPagerAdapter(FragmentPagerAdapter_.getInstance_(this, null));
        // Extras are read before afterInject, so mine and currentItem are already set when it
        // runs.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout change rebinds all view fields through onViewChanged, not only the first
        // one.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Beans keyed by class; getBean gives null for a class never stored, and putBean replaces any
     * earlier bean of the same class.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public <T>void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the current layout leaves its field null, and the matching listener
        // below is skipped.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        txt_keywords = ((EditText) hasViews.internalFindViewById(R.id.txt_keywords));
        rl_delete = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_delete));
        rl_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_title));
        txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        View view_btn_search = hasViews.internalFindViewById(R.id.btn_search);
        if (txt_keywords != null) {
            txt_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // Every editor action, whatever its id, is handed to txt_keywords and reported
                    // as consumed by returning true.
                    txt_keywords(actionId);
                    return true;
                }

            }
            );
        }
        if (rl_delete!= null) {
            rl_delete.setOnClickListener(new View.OnClickListener() {


                // Taps are measured against the last accepted click, not the last tap: with a
                // click accepted at 10,000 ms, a tap at 10,500 ms is dropped (500 <= 600) and does
                // not move the mark, and one at 10,700 ms goes through.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    rl_delete();
                }

            }
            );
        }
        if (view_btn_search!= null) {
            view_btn_search.setOnClickListener(new View.OnClickListener() {


                // Own timestamp, separate from the delete button's, so a search tap right after a
                // delete tap is not dropped.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    btn_search();
                }

            }
            );
        }
        // Runs last so afterView sees every field and listener in place.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite their field; a missing key keeps the earlier
            // value, so a later intent without mine leaves the old mine.
            if (extras_.containsKey(MINE_EXTRA)) {
                mine = extras_.getBoolean(MINE_EXTRA);
            }
            if (extras_.containsKey(CURRENT_ITEM_EXTRA)) {
                currentItem = extras_.getInt(CURRENT_ITEM_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced, so mine and currentItem follow the
        // newest intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public android.app.Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the starting context and keeps the fragment so the
            // result is delivered to it.
            super(fragment.getActivity(), LiveActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LiveActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific source: support fragment, then platform fragment, then
            // an Activity context; a plain Context cannot receive results, so requestCode is
            // dropped and the activity is only started.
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

        public IntentBuilder_ mine(boolean mine) {
            return ((LiveActivity_.IntentBuilder_) super.extra(MINE_EXTRA, mine));
        }

        public IntentBuilder_ currentItem(int currentItem) {
            return ((LiveActivity_.IntentBuilder_) super.extra(CURRENT_ITEM_EXTRA, currentItem));
        }

    }

}
