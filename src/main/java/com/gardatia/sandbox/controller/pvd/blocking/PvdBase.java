package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * One part of the sandbox's provider (ProviderReceiver), chosen by the first path segment of the uri, its
 * name. A delete carries a request: its selection names the subject and its arguments the data.
 */
public abstract class PvdBase {
    public final Context context;

    public PvdBase(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public String getType(Uri uri, List<String> segments) {
        return null;
    }

    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues value : values) {
            if (insert(uri, value) != null) {
                count++;
            }
        }
        return count;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return delete2(uri, selection, selectionArgs);
    }

    public int delete2(Uri uri, String packageName, String[] args) {
        return -1;
    }

    /** What the provider's dump prints of this part. */
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(getName());
    }

    /** Releases what this part holds open, when the provider shuts down. */
    public void close() {
    }

    @Override
    public String toString() {
        return getName();
    }
}
