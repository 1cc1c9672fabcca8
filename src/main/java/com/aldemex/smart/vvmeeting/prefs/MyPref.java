package com.aldemex.smart.vvmeeting.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The app's stored settings, one file for the whole app.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface MyPref {

    /**
     * The login token; empty means signed out.
     */
    String userToken();

    /**
     * The meeting engine: 1 Zoom, 2 Cydelix (SettingModel.engineType).
     */
    @DefaultInt(1)
    int engine();

    boolean openTraffic();

    boolean happyNoticeShown();

    boolean isAgreed();

    long updateTimeStamp();

    String bucket();

    String endPoint();

    String urlPrefix();

    String filePath();
}
