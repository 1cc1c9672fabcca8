/*
 * Lets a host supply preference values by key and be told when one changes.
 */
package com.cydelix.sdk;

/**
 * 属性配制接口入口
 */
public interface PreferenceInterface {
    Object providePreference(String key);

    void onPreferenChanged(String key, Object val);
}
