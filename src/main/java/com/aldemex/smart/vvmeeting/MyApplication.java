package com.aldemex.smart.vvmeeting;

import android.app.Application;

import com.leo.commontools.ToastUtils;
import com.leo.model.NewYear;
import com.leo.model.SettingModel;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

import lombok.Getter;
import lombok.Setter;

/**
 * The application: holds the signed-in user, the user's meeting settings and a meeting number and
 * password waiting to be joined (from a link or a scan).
 */
@EApplication
@Getter
@Setter
public class MyApplication extends Application {

    @Pref
    public MyPref_ pref;

    public UserPO userPO;
    public SettingModel settingModel;
    public String meetingNo;
    public String password;
    /**
     * Signed in as a guest through the join screen's phone check.
     */
    public boolean zzyIsLogin;
    public NewYear newYear;
    /**
     * The installed versionCode, sent as the phoneAppVersion header.
     */
    public int appVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ToastUtils.initToast(this);
    }

    /**
     * The settings' engine type is also the engine the meeting screens and the engineType header
     * read from the preferences.
     */
    public void setSettingModel(SettingModel settingModel) {
        this.settingModel = settingModel;
        if (settingModel != null && settingModel.getEngineType() != null) {
            pref.engine().put(settingModel.getEngineType());
        }
    }
}
