package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;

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
 * Subclass that wires the injected application, views and handlers for ScanActivity; the layout
 * comes from getLayoutId() through the capture base class, so onCreate sets none itself.
 */
public final class ScanActivity_
    extends ScanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout, which fires onViewChanged while this notifier is in
        // place; app is injected before that so afterView can use it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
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

    public static ScanActivity_.IntentBuilder_ intent(Context context) {
        return new ScanActivity_.IntentBuilder_(context);
    }

    public static ScanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScanActivity_.IntentBuilder_(fragment);
    }

    public static ScanActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ScanActivity_.IntentBuilder_(supportFragment);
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
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        iv_torch = ((ImageView) hasViews.internalFindViewById(R.id.iv_torch));
        if (iv_torch!= null) {
            iv_torch.setOnClickListener(new View.OnClickListener() {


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
                    ScanActivity_.this.iv_torch(((ImageView) view));
                }

            }
            );
        }
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ScanActivity.REQUEST_CODE_PHOTO:
                ScanActivity_.this.afterSelected(resultCode, data);
                break;
        }
    }

    @Override
    public void parsePhoto(final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScanActivity_.super.parsePhoto(data);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void toFinish() {
        // Runs on the UI thread 200 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanActivity_.super.toFinish();
            }

        }
        , 200L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScanActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScanActivity_.class);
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
