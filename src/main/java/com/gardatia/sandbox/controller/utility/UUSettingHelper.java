/*
 * Reads sandbox settings from the client content provider at AppEnv.getClientUri().
 * getSandboxPermission and getPermissionDetail append a setting name to that URI and treat the
 * string from ContentResolver.getType as the payload. getSandboxPermission parses it as JSON into
 * a SandboxPermission, while getPermissionDetail returns it raw. dumpHprof sends a query to the
 * base URI and closes the cursor without reading it.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandboxsdk.publish.LogException;

import java.io.StringReader;

public class UUSettingHelper {

    public static SandboxPermission getSandboxPermission(Context context, String name) {
        // The permission is created up front, so callers get an object named after the setting
        // even when the provider returns null or parsing fails. On a partial parse, fields read
        // before the error stay set.
        SandboxPermission permission = new SandboxPermission(name);
        JsonReader jsonReader = null;
        try {
            Uri uri = Uri.withAppendedPath(AppEnv.getClientUri(), name);
            ContentResolver resolver = context.getContentResolver();
            String json = resolver.getType(uri);
            if (json == null) {
                return permission;
            }
            jsonReader = new JsonReader(new StringReader(json));
            permission.readJson(jsonReader);

        } catch (Throwable e) {
            UUSandboxLog.d("UUSettingHelper", "getPermissionDetail", e);
        } finally {
            IOUtils.closeQuietly(jsonReader);
        }
        return permission;
    }

    public static String getPermissionDetail(Context context, String name) {
        try {
            Uri uri = Uri.withAppendedPath(AppEnv.getClientUri(), name);
            ContentResolver resolver = context.getContentResolver();
            return resolver.getType(uri);
        } catch (Throwable e) {
            // Only the exception class name is logged, and the method returns null just as it does
            // when the provider has no value.
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, e.getClass().getName());
            return null;
        }
    }

    public static void dumpHprof(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = AppEnv.getClientUri();
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
        } catch (Throwable e) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, e.getClass().getName());
        } finally {
            // The cursor is closed without being read, so the call matters only for whatever the
            // provider does when queried.
            IOUtils.closeQuietly(cursor);
        }
    }
}
