package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.leo.model.BaseModelJson;
import com.leo.model.User;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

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

/**
 * Subclass that wires beans, views, the click handler and the threading of LoginActivity; start
 * it through intent(...).
 */
public final class LoginActivity_
    extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        userDAO = UserDAO_.getInstance_(this, null);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >
    T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_account = ((EditText) hasViews.internalFindViewById(R.id.edt_account));
        edt_password = ((EditText) hasViews.internalFindViewById(R.id.edt_password));
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        if (view_btn_login!= null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {


                // A click within 600 ms of the last accepted one is dropped.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    LoginActivity_.this.btn_login();
                }

            }
            );
        }
        afterView();
    }

    @Override
    public void afterLogin(final BaseModelJson<User> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.afterLogin(result);
            }

        }
        , 0L);
    }

    @Override
    public void login(final String account, final String password) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.login(account, password);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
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
