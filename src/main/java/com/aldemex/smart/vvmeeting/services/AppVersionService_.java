package com.aldemex.smart.vvmeeting.services;

import android.app.Fragment;
import android.content.Context;

import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Subclass that injects the REST client of AppVersionService before it starts polling; start and
 * bind it through intent(...).
 */
public final class AppVersionService_
    extends AppVersionService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        customRestClient = new MyRestClient_(this);
    }

    public static AppVersionService_.IntentBuilder_ intent(Context context) {
        return new AppVersionService_.IntentBuilder_(context);
    }

    public static AppVersionService_.IntentBuilder_ intent(Fragment fragment) {
        return new AppVersionService_.IntentBuilder_(fragment);
    }

    public static AppVersionService_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AppVersionService_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<AppVersionService_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppVersionService_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppVersionService_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AppVersionService_.class);
            fragmentSupport_ = fragment;
        }

    }

}
