/*
 * Base activity that attaches a context wrapped by LocaleUtils.setLocale and, on creation, locks
 * the screen orientation by device type.
 */
package com.gardatia.sandbox.controller.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.LocaleUtils;

public class BaseActivity2 extends Activity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets reported by AppEnv.isPad() follow the sensor, and every other device is held in
        // portrait.
        setRequestedOrientation(AppEnv.isPad() ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
