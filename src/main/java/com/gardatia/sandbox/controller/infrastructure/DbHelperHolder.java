/*
 * Adapts a SQLiteOpenHelper to ClosablePool with a one-minute lifetime. get removes the helper
 * from the pool so the caller owns it, put returns it and restarts the minute, and remove closes
 * it at once.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.TimeUnit;

public class DbHelperHolder extends ClosablePool.Closable {

    public final SQLiteOpenHelper dbHelper;

    static public DbHelperHolder get(String name) {
        // Returns null when nothing is stored under the name or the stored entry fails take's type
        // check.
        return (DbHelperHolder) ClosablePool.sInstance.take(name, DbHelperHolder.class);
    }

    static public void put(String name, SQLiteOpenHelper dbHelper) {
        if (dbHelper == null) {
            return;
        }

        // Each put wraps the helper in a new holder, so its deadline is one minute from now; the
        // pool may reject and close it.
        ClosablePool.sInstance.put(name, new DbHelperHolder(dbHelper));
    }

    static public void remove(String name) {
        ClosablePool.sInstance.evict(name, DbHelperHolder.class);
    }

    public DbHelperHolder(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        setLifetime(TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * Closes the wrapped helper, discarding anything its close throws.
     */
    @Override
    public void close() {
        super.close();

        if (dbHelper != null) {
            try {
                dbHelper.close();
            } catch (Throwable ignored) {}
        }
    }
}
