/*
 * Common base for the app's screens: injection supplies pref and app, the view-ready callback is
 * forwarded to the abstract afterBaseView hook, finish hides the soft keyboard first, and clearPre
 * resets the signed-in state.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.leo.commontools.KeyboardUtils;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    @Pref
    public MyPref_ pref;

    @App
    public MyApplication app;

    @AfterInject
    public void afterInject() {

    }

    @AfterViews
    public void afterView() {

        afterBaseView();
    }

    public abstract void afterBaseView();

    @Override
    public void finish() {

        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }


    /**
     * Clears all stored preferences except bucket, endPoint, urlPrefix and filePath, which are
     * read first and written back after pref.clear(); without that read-and-restore they would be
     * lost with the rest.
     */
    public void clearPre() {

        String bucket = pref.bucket().get();
        String endPoint = pref.endPoint().get();
        String urlPrefix = pref.urlPrefix().get();
        String filePath = pref.filePath().get();

        pref.clear();

        app.setUserPO(null);
        app.setSettingModel(null);
        app.setZzyIsLogin(false);

        pref.edit().bucket().put(bucket).endPoint().put(endPoint)
                .urlPrefix().put(urlPrefix).filePath().put(filePath).apply();
    }
}
