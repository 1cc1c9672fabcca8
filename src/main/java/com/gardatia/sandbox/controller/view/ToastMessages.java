/*
 * Resolves the text shown for each ToastType, preferring overrides kept in two preference stores
 * and mirrored in two in-memory caches, and falling back to built-in string resources. getMessage
 * checks cache then store for each tier, and saveMessage writes the store and then updates the
 * matching cache. Entries in "display_new" are resource names resolved at read time, while entries
 * in "display" are literal text.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.content.res.Resources;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.type.ToastType;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.R;

import java.util.concurrent.ConcurrentHashMap;

public class ToastMessages {
    public static final ConcurrentHashMap<ToastType, String> displayCache = new ConcurrentHashMap<>();
    /**
     * Holds resource names from the "display_new" store, and a hit here wins over displayCache
     * even when both hold an entry for the type.
     */
    public static final ConcurrentHashMap<ToastType, String> newDisplayCache = new ConcurrentHashMap<>();

    public static int getStringResId(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string resource of that name exists in this package,
        // which callers treat as not found.
        return resources.getIdentifier(name, "string", context.getPackageName());
    }

    public static String getDefaultMessage(Context context, ToastType toastType) {
        switch (toastType) {
            case APP_DISABLE_NO_PERMS:
                return context.getResources().getString(R.string.app_start_fail_no_permission);
            case APP_DISABLE_FORBIDDEN:
                return context.getResources().getString(R.string.app_start_fail_not_allowed);
            case APP_DISABLE_RANGE_ZONE:
                return context.getResources().getString(R.string.app_start_fail_range_zone);
            case APP_DISABLE_RANGE_TIME:
                return context.getResources().getString(R.string.app_start_fail_range_time);
            case APP_DISABLE_VPN:
                return context.getResources().getString(R.string.app_start_fail_set_vpn);
            case SANDBOX_DISABLE:
                return context.getResources().getString(R.string.app_start_fail_sandbox_disable);
            // A type with no built-in text fails here, so getMessage cannot fall back for such a
            // type without a case above.
            default:
                throw new IllegalStateException();
        }
    }

    public static String getMessageOrDefault(Context context, String resName, ToastType toastType) {
        int resId = getStringResId(context, resName);
        // Example: a stored name with no matching resource gives id 0, and the built-in default
        // for the type is returned instead of the raw name.
        if (resId != 0) {
            return context.getResources().getString(resId);
        }
        return getDefaultMessage(context, toastType);
    }

    public static String getMessage(ToastType msgType) {
        if (msgType == null) {
            throw new NullPointerException();
        }
        String display = newDisplayCache.get(msgType);
        if (display != null) {
            return getMessageOrDefault(AppEnv.getContext(), display, msgType);
        }
        // Stores are keyed by the decimal string of msgType.value, and a miss is not cached, so
        // each later call reads the store again.
        display = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "display_new")
                .getString(String.valueOf(msgType.value), null);
        if (display != null) {
            newDisplayCache.put(msgType, display);
            return getMessageOrDefault(AppEnv.getContext(), display, msgType);
        }
        // Once cached, a type is served from memory, so store changes made outside saveMessage are
        // not seen for it while the entry stays cached.
        display = displayCache.get(msgType);
        if (display != null) {
            return display;
        }
        display = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "display")
                .getString(String.valueOf(msgType.value), null);
        if (display != null) {
            displayCache.put(msgType, display);
            return display;
        }
        return getDefaultMessage(AppEnv.getContext(), msgType);
    }

    public static void saveMessage(int key, String value, boolean newKey) {
        ToastType msgType = ToastType.valueOf(key);
        if (msgType == null) {
            return;
        }
        if (newKey) {
            // Writing null through putString removes the key from the preferences, and the cache
            // entry is removed too because ConcurrentHashMap rejects null values.
            SandboxSharedPref.getSharedPref(AppEnv.getContext(), "display_new")
                    .edit()
                    .putString(String.valueOf(msgType.value), value)
                    .apply();
            if (value == null) {
                newDisplayCache.remove(msgType);
            } else {
                newDisplayCache.put(msgType, value);
            }
        } else {
            SandboxSharedPref.getSharedPref(AppEnv.getContext(), "display")
                    .edit()
                    .putString(String.valueOf(msgType.value), value)
                    .apply();
            if (value == null) {
                displayCache.remove(msgType);
            } else {
                displayCache.put(msgType, value);
            }
        }
    }
}
