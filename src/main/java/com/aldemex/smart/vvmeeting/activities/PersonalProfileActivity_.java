/*
 * Subclass of PersonalProfileActivity that injects its fields, binds its views and provides a
 * typed Intent builder for the user extra. onCreate installs this activity's view-change notifier
 * while init_ creates the preferences and application reference, unwraps the user extra and calls
 * afterInject, then restores the old notifier. Setting the layout afterwards fires onViewChanged,
 * which looks up the six text views, wires a debounced join button and finally calls afterView.
 * IntentBuilder_.user wraps the User with Parceler under the same key that injectExtras_ unwraps.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.model.User;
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
import org.parceler.Parcels;

public final class PersonalProfileActivity_
    extends PersonalProfileActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must stay equal to the literal "user" used by IntentBuilder_.user and injectExtras_, or the
     * extra is written and read under different keys.
     */
    public static final String USER_EXTRA = "user";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for BeanHolder; lookups of a class never stored return null.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registerOnViewChangedListener call in init_ attach this activity to
        // onViewChangedNotifier_ rather than to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the old notifier is restored, yet the override below notifies
        // onViewChangedNotifier_ directly, so onViewChanged still fires here.
        setContentView(R.layout.activity_personal_profile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        // The user extra is unwrapped before afterInject, so that hook can already read it.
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

    public static PersonalProfileActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalProfileActivity_.IntentBuilder_(context);
    }

    public static PersonalProfileActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalProfileActivity_.IntentBuilder_(fragment);
    }

    public static PersonalProfileActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PersonalProfileActivity_.IntentBuilder_(supportFragment);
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
        // Any id missing from the layout leaves its field null, which the profile code then
        // dereferences.
        img_avatar = ((TextView) hasViews.internalFindViewById(R.id.img_avatar));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_email = ((TextView) hasViews.internalFindViewById(R.id.txt_email));
        txt_department = ((TextView) hasViews.internalFindViewById(R.id.txt_department));
        txt_company = ((TextView) hasViews.internalFindViewById(R.id.txt_company));
        View view_btn_join = hasViews.internalFindViewById(R.id.btn_join);
        if (view_btn_join!= null) {
            view_btn_join.setOnClickListener(new View.OnClickListener() {
                // With a 600 ms window, a click 600 ms or less after the last accepted one is
                // dropped; for example, clicks at 2000 and 2600 run btn_join once, and a third at
                // 2601 runs it again.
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
                    btn_join();
                }

            }
            );
        }
        // afterView comes after every lookup and listener, so the parent sees bound views.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalProfileActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is preferred, then the platform fragment, then an Activity context.
         * Any other context falls back to startActivity, so no result comes back for requestCode.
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

        public PersonalProfileActivity_.IntentBuilder_ user(User user) {
            // Parceler wraps the User into a Parcelable for the Bundle; injectExtras_ unwraps it.
            return super.extra("user", Parcels.wrap(user));
        }

    }

    /**
     * The field changes only when the "user" key is present; otherwise it keeps its previous
     * value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                this.user = Parcels.unwrap(extras_.getParcelable("user"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after the intent is replaced keeps user in step with the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
