/*
 * Keeps the app's chosen UI language in the default shared preferences under "language" and
 * applies it to the application Resources. getLanguage reads the saved code and falls back to the
 * default language captured when the instance was built. saveLanguage stores a code, and
 * refreshLanguage compares it with the current configuration and swaps in a new locale when they
 * differ. Building that locale through getLocale also changes the process-wide default Locale. One
 * instance is cached in a static field, and reset clears it.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

import java.util.Locale;

public class LanguageSettingUtil {
    public static final String CHINESE = "zh",
            ENGLISH = "en",
            JAPANESE = "ja";
    /**
     * Shared instance returned by getInstance. After reset sets it to null, the next call builds a
     * new one, which captures whatever default Locale getLocale last set.
     */
    public static LanguageSettingUtil singleton = null;
    /**
     * Language code of the default Locale at construction, e.g. "en". getLanguage returns it when
     * nothing has been saved.
     */
    public String defaultLanguage = "";
    public Locale defaultLocale = null;
    public Context mContext;

    public LanguageSettingUtil(Context context) {
        defaultLocale = Locale.getDefault();
        defaultLanguage = defaultLocale.getLanguage();
        // Keeps the application context, so the cached instance holds no activity.
        mContext = context.getApplicationContext();
    }

    public static LanguageSettingUtil getInstance(Context context) {
        if (singleton == null) {
            synchronized (LanguageSettingUtil.class) {
                singleton = new LanguageSettingUtil(context);
            }
        }
        return singleton;
    }

    private Configuration getUpdatedLocaleConfig(String newLanguage) {
        Configuration configuration = mContext.getResources().getConfiguration();
        Locale newLocale = getLocale(newLanguage);

        // Sets the new locale on the configuration fetched above and returns that object.
        // refreshLanguage passes it to updateConfiguration.
        configuration.locale = newLocale;

        return configuration;
    }

    public String getLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString("language", defaultLanguage);
    }

    /**
     * Reads the first system locale (on API 24+ the head of the locale list) and ignores the saved
     * preference. It is true only for language "zh" with country "CN", so "zh_TW" or a bare "zh"
     * gives false.
     */
    public boolean isChinese() {
        Locale sysLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = LocaleList.getDefault().get(0);
        } else {
            sysLocale = Locale.getDefault();
        }
        String lang = sysLocale.getLanguage();
        String country = sysLocale.getCountry();
        LogUtil.d("LanguageSettingUtil", "language: " + lang + " , country: " + country);
        return lang.equals("zh") && country.equals("CN");
    }

    public String getAppLanguage() {
        Resources resources = mContext.getResources();
        String appLanguageStr = resources.getString(R.string.gnet_app_language);
        return appLanguageStr;
    }

    /**
     * Tests the gnet_app_language resource string, not the system locale, so the answer follows
     * the resources currently loaded.
     */
    public boolean isSimpleChinese() {
        Resources resources = mContext.getResources();
        String appLanguageStr = resources.getString(R.string.gnet_app_language);
        return appLanguageStr.equals("zh_CN");
    }

    /**
     * Maps "ja" to "ja-JP" and "zh" to "zh-CN". "en" and any other value, e.g. an unsaved default
     * of "fr", become "en-US".
     */
    public String getLanguageString() {
        String language;
        String appLanguage = getLanguage();
        switch (appLanguage) {
            case ENGLISH:
            default:
                language = "en-US";
                break;
            case JAPANESE:
                language = "ja-JP";
                break;
            case CHINESE:
                language = "zh-CN";
                break;
        }
        return language;
    }

    /**
     * Builds a language-only Locale and also makes it the JVM-wide default, which later
     * Locale.getDefault calls see.
     */
    public Locale getLocale(String localeStr) {
        Locale locale = new Locale(localeStr);
        Locale.setDefault(locale);
        return locale;
    }

    public void refreshLanguage() {
        String preferLanguage = getLanguage();
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // Only the language part is compared, so a saved "zh" against a current zh_CN locale
        // counts as a match and nothing is updated.
        if (!configuration.locale.getLanguage().equals(preferLanguage)) {
            Configuration updatedLocaleConfig = getUpdatedLocaleConfig(preferLanguage);
            resources.updateConfiguration(updatedLocaleConfig, metrics);
        }
    }

    /**
     * commit writes synchronously, so the value is stored before this returns.
     */
    public void saveLanguage(String language) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("language", language).commit();
    }

    public void reset() {
        singleton = null;
    }
}
