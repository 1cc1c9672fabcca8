/*
 * Extends DepartmentStaffActivity to inject its beans, its views and the two intent extras o and
 * departmentname, and provides an intent builder that sets those extras. onCreate swaps in this
 * activity's notifier while init_ runs, and init_ creates the three adapters and the bus, copies
 * the extras into their fields, and calls afterInject. After the old notifier is restored,
 * setContentView inflates the layout and fires onViewChanged, which binds the three recycler views
 * and calls afterView. setIntent re-reads the extras from the new intent. departmentEmpty is
 * re-declared with @Subscribe so the bus delivers String events to this class.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.DepartmentAdapter_;
import com.aldemex.smart.vvmeeting.adatpers.LevelAdapter_;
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

public final class DepartmentStaffActivity_
    extends DepartmentStaffActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are the ones the builder writes with o() and departmentname() and the ones
     * injectExtras_ reads, so the two must stay matched.
     */
    public final static String O_EXTRA = "o";
    public final static String DEPARTMENTNAME_EXTRA = "departmentname";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to the current notifier, so this activity's notifier
        // must be installed first and restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the override below this triggers onViewChanged; before this call ll,
        // org_recycler and p_recycler are still null.
        setContentView(R.layout.activity_department_staff);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        adapter = DepartmentAdapter_.getInstance_(this, null);
        staffAdapter = StaffAdapter_.getInstance_(this, null);
        levelAdapter = LevelAdapter_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        // The extras are copied before afterInject and before the parent's onCreate, so code that
        // runs later in creation already sees o and departmentname.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflation so onViewChanged can find the views; each of the three
        // overloads does the same.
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
     * Each intent overload records its starter, and startForResult uses it to route the result
     * back.
     */
    public static DepartmentStaffActivity_ .IntentBuilder_ intent(Context context) {
        return new DepartmentStaffActivity_ .IntentBuilder_(context);
    }

    public static DepartmentStaffActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new DepartmentStaffActivity_ .IntentBuilder_(fragment);
    }

    public static DepartmentStaffActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DepartmentStaffActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; it returns null when no bean was put for the class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id, and afterView then sees a null field.
        ll = ((RecyclerView) hasViews.internalFindViewById(R.id.ll));
        org_recycler = ((RecyclerView) hasViews.internalFindViewById(R.id.org_recycler));
        p_recycler = ((RecyclerView) hasViews.internalFindViewById(R.id.p_recycler));
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras or a key is missing, the field keeps its current value, which
        // is null on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey(O_EXTRA)) {
                o = extras_.getString(O_EXTRA);
            }
            if (extras_.containsKey(DEPARTMENTNAME_EXTRA)) {
                departmentname = extras_.getString(DEPARTMENTNAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the two fields are refreshed from the new intent; this method reloads nothing, so
        // the path built in afterBaseView is left as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Subscribe
    @Override
    public void departmentEmpty(String update) {
        // Forwards to the parent unchanged; the override carries the @Subscribe annotation on this
        // class.
        super.departmentEmpty(update);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DepartmentStaffActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DepartmentStaffActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DepartmentStaffActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DepartmentStaffActivity_.class);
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

        public DepartmentStaffActivity_ .IntentBuilder_ o(String o) {
            // Puts o under O_EXTRA, which injectExtras_ copies back into the o field when the
            // activity is created.
            return super.extra(O_EXTRA, o);
        }

        public DepartmentStaffActivity_ .IntentBuilder_ departmentname(String departmentname) {
            return super.extra(DEPARTMENTNAME_EXTRA, departmentname);
        }

    }

}
