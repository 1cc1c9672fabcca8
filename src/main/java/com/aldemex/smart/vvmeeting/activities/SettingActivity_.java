package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.model.BaseModel;
import com.leo.model.SettingModel;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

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
import org.parceler.Parcels;

/**
 * Subclass that wires beans, the settingModel extra, views, switch and click handlers and the
 * threading of SettingActivity; start it through intent(...).settingModel(..).
 */
public final class SettingActivity_
    extends SettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String SETTING_MODEL_EXTRA = "settingModel";
    public static final String TYPE_EXTRA = "type";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting);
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
        ottoBus = OttoBus_.getInstance_(this);
        meetingHelp = MeetingHelp_.getInstance_(this);
        injectExtras_();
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

    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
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
        switch_video_on = ((Switch) hasViews.internalFindViewById(R.id.switch_video_on));
        switch_micro_on = ((Switch) hasViews.internalFindViewById(R.id.switch_micro_on));
        switch_connected_time = ((Switch) hasViews.internalFindViewById(R.id.switch_connected_time));
        switch_auto_copy = ((Switch) hasViews.internalFindViewById(R.id.switch_auto_copy));
        switch_driver = ((Switch) hasViews.internalFindViewById(R.id.switch_driver));
        txt_engine = ((TextView) hasViews.internalFindViewById(R.id.txt_engine));
        View view_rl_engine = hasViews.internalFindViewById(R.id.rl_engine);
        if (view_rl_engine!= null) {
            view_rl_engine.setOnClickListener(new View.OnClickListener() {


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
                    SettingActivity_.this.rl_engine();
                }

            }
            );
        }
        if (switch_micro_on!= null) {
            switch_micro_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingActivity_.this.switch_micro_on(isChecked);
                }

            }
            );
        }
        if (switch_connected_time!= null) {
            switch_connected_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingActivity_.this.switch_connected_time(isChecked);
                }

            }
            );
        }
        if (switch_video_on!= null) {
            switch_video_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingActivity_.this.switch_video_on(isChecked);
                }

            }
            );
        }
        if (switch_auto_copy!= null) {
            switch_auto_copy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingActivity_.this.switch_auto_copy(isChecked);
                }

            }
            );
        }
        if (switch_driver!= null) {
            switch_driver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SettingActivity_.this.switch_driver(isChecked);
                }

            }
            );
        }
        afterView();
    }

    /**
     * With no extras, or no SETTING_MODEL_EXTRA key, settingModel keeps the value it had.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SETTING_MODEL_EXTRA)) {
                this.settingModel = ((SettingModel) Parcels.unwrap(extras_.getParcelable(SETTING_MODEL_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                Bundle extras;
                if (((data!= null)&&(data.getExtras()!= null))) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                int _type = extras.getInt(TYPE_EXTRA);
                SettingActivity_.this.onChange(resultCode, _type);
                break;
        }
    }

    @Override
    public void afterUpdateUserSettings(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.afterUpdateUserSettings(result);
            }

        }
        , 0L);
    }

    @Override
    public void updateUserSettings() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.updateUserSettings();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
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

        /**
         * The model is wrapped with Parceler; injectExtras_ unwraps it under the same key.
         */
        public SettingActivity_.IntentBuilder_ settingModel(SettingModel settingModel) {
            return super.extra(SETTING_MODEL_EXTRA, Parcels.wrap(settingModel));
        }

    }

}
