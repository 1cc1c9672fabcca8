package com.aldemex.smart.vvmeeting;

import com.aldemex.smart.vvmeeting.prefs.MyPref_;

/**
 * Keeps the running application for getInstance and fills the injected fields before onCreate.
 */
public final class MyApplication_
        extends MyApplication {
    private static MyApplication INSTANCE_;

    public static MyApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        this.pref = new MyPref_(this);
    }

}
