/*
 * Base Activity for the lock screens: it wraps the base context with LocaleUtils.setLocale so
 * resources follow the chosen locale, fixes phones to portrait while tablets follow the sensor,
 * and records the orientation and a created flag at the end of onCreate.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.LocaleUtils;

public class BaseLockActivity extends Activity {

    public int orientation;
    public boolean created = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       //手机保持竖屏，平板随传感器旋转
        if (AppEnv.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Read once during creation; nothing in this class updates it on later configuration
        // changes.
        orientation = this.getResources().getConfiguration().orientation;
        created = true;
    }
}
