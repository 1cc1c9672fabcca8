/*
 * A ContentProvider whose only working entry point is call. query, getType and insert return null,
 * and delete and update return -1. call logs its input when debugging is on and passes it to a
 * ConfigHandler. It returns that handler's bundle if there is one, otherwise ContentProvider's
 * default result.
 */
package com.gardatia.sandboxsdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.gardatia.sandbox.controller.UUSandboxLog;

public class ConfigProvider extends ContentProvider {
    public static final String TAG = ConfigProvider.class.getSimpleName();

    /**
     * There is one handler per provider instance, made when the provider is constructed.
     */
    public final ConfigHandler handler = new ConfigHandler();

    @Override
    public boolean onCreate() {
        // Returning true reports that creation succeeded. Nothing needs setting up first.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if(UUSandboxLog.DEBUG)
            UUSandboxLog.d(TAG, "call >>> method:\t" + method + "  arg:\t" + arg + "  extras:\t" + extras);
        Bundle b = handler.handleCall(getContext(), method, arg, extras);
        if(b != null) {
            if(UUSandboxLog.DEBUG)
                UUSandboxLog.d(TAG, "call <<< Bundle b:\t" + b);
            return b;
        }
        if(UUSandboxLog.DEBUG)
            UUSandboxLog.d(TAG, "call <<< (null)");
        // This is reached whenever handleCall returns null. The base ContentProvider.call returns
        // null.
        return super.call(method, arg, extras);
    }
}
