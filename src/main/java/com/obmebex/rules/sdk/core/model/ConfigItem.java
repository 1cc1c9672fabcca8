/*
 * One stored model configuration entry.
 */
package com.obmebex.rules.sdk.core.model;

import android.text.TextUtils;

public class ConfigItem {
    public String id;
    public String regex;
    public String name;
    public String md5;
    public String append;

    @Override
    public boolean equals(Object obj) {
        // Two entries are equal when id and md5 match, ignoring name, regex and append;
        // TextUtils.equals treats two nulls as equal.
        if (obj instanceof ConfigItem) {
            ConfigItem another = (ConfigItem) obj;
            return TextUtils.equals(this.id, another.id) && TextUtils.equals(this.md5, another.md5);
        }
        return super.equals(obj);
    }
}
