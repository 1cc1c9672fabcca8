package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;

/**
 * The shortcuts ("favorites") the sandbox's apps asked for: title, intent uri, icon and package, one row
 * each; "favorites/<id>" names one row.
 */
public class IconPvd extends PvdBase {
    public static final String NAME = "favorites";
    public final SQLiteOpenHelper helper;

    public IconPvd(Context context) {
        super(context);
        helper = new SQLiteOpenHelper(context, "favorites.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT, icon BLOB, package TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static Uri favoritesBaseUri() {
        return Uri.parse(AppEnv.getSandboxAuthority() + "/" + NAME);
    }

    public static Uri favoritesUri(long id) {
        return ContentUris.withAppendedId(favoritesBaseUri(), id);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (segments.size() > 1) {
            selection = "_id=?";
            selectionArgs = new String[]{segments.get(1)};
        }
        return helper.getReadableDatabase().query(NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(NAME, null, values);
        return id < 0 ? null : favoritesUri(id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(NAME, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            selection = "_id=?";
            selectionArgs = new String[]{segments.get(1)};
        }
        return helper.getWritableDatabase().delete(NAME, selection, selectionArgs);
    }

    @Override
    public void close() {
        helper.close();
    }
}
