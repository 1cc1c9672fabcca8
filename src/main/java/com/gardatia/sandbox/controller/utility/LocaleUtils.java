package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Sandbox screens show in the language of the host app, also when they run in a task of their own.
 */
public class LocaleUtils {

    public static Context setLocale(Context newBase) {
        Context app = AppEnv.getContext();
        if (app == null || newBase == null) {
            return newBase;
        }
        Locale locale = app.getResources().getConfiguration().getLocales().get(0);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        if (locale == null || locale.equals(config.getLocales().get(0))) {
            return newBase;
        }
        config.setLocale(locale);
        return newBase.createConfigurationContext(config);
    }
}
