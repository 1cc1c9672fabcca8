/*
 * Classifies a host by the categories its domain suffixes carry in a category database and by the
 * categories selected in shared preferences under "url_categ". On opening the database,
 * initCategories reads that selection and the category ids in the info table. It sets cType and,
 * for the Normal and Other modes, compiles sqlStatement with an IN list of the categories to test.
 * getBlockType hashes every suffix and checkUrl runs that statement pair by pair, mapping cType
 * and the hit count to White or Black. getHitCategory reports the first matching category for a
 * host.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.CategoryType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

import java.util.HashSet;
import java.util.Set;

public class UrlCategeryDao extends AbstractQueryDao {


    public static final String TAG = "UrlCategeryDao";
    /**
     * Base query only: initCategories appends an IN list over ct before compiling, and the two
     * hash values are always bound first.
     */
    public static final String SQL_COMPILE =
            "select count(*) from content where c = ? and j = ?";

    public static final String SQL_CATEGORY_COMPILE =
            "select distinct ct from content where c = ? and j = ?";

    /**
     * Category ids from the info table with Other removed; null until initCategories has run on an
     * opened database.
     */
    public Set<String> allCategories;
    /**
     * Selected category ids as read back from preferences; holds All by default when nothing was
     * stored.
     */
    public Set<String> categories;

    /**
     * Mode derived from categories in initCategories; sqlStatement is compiled only when this is
     * Normal or Other.
     */
    public CategoryType cType;

    /** The categories bound to the IN list of sqlStatement, after the two hash arguments. */
    private String[] statementCategories = new String[0];

    /**
     * Source of the shared preferences that hold the selection.
     */
    public ProtocolManager protocolManager;

    public UrlCategeryDao(ProtocolManager protocolManager) {
        this.protocolManager = protocolManager;
    }

    public boolean setCategories(Context context, Set<String> categories) {
        synchronized (this) {
            // Stored under the key initCategories reads, so the selection outlives this object and
            // is what cType is rebuilt from.
            protocolManager.getSharedPref().edit()
                    .putStringSet("url_categ", categories).apply();
            // cType and sqlStatement are derived only in initCategories during an open, so this
            // assignment alone does not change lookups; the release below follows the store so
            // that a reopen reads the new set.
            this.categories = categories;
            releaseDbLock();
            return true;
        }
    }

    @Override
    public BlockType getBlockType(Context context, Object o) {
        // A non-String argument or a missing database file gives DEFAULT_CONTROL without any
        // query.
        if (o instanceof String) {
            if (destFile != null && destFile.isFile()) {
                String host = (String) o;
                long[] hash;
                synchronized (this) {
                    hash = hashes(host);
                    return checkUrl(context, destFile.getAbsolutePath(), hash);
                }
            }
        }
        return DEFAULT_CONTROL;
    }

    // Hash pairs (c, j) for every domain suffix of the host, e.g. "c", "b.c", "a.b.c".
    public long[] hashes(String host) {
        // For "a.b.c" the loop starts at the last label: i=2 stores the pair for "c" at indexes 4
        // and 5, i=1 "b.c" at 2 and 3, i=0 "a.b.c" at 0 and 1. Scanning from index 0 therefore
        // tests the full host first and the top-level label last.
        String[] labels = host.split("\\.");
        long[] hash = new long[labels.length * 2];
        String suffix = "";
        for (int i = labels.length - 1; i >= 0; --i) {
            if (i == labels.length - 1) {
                suffix = labels[i];
            } else {
                suffix = labels[i] + "." + suffix;
            }

            hash[2 * i] = hashC(suffix);
            hash[2 * i + 1] = hashJ(suffix);
        }
        return hash;
    }

    public Pair<CategoryType, String> getHitCategory(String host) {
        synchronized (this) {
            // Nothing is looked up before a database has been opened and categories are known;
            // both cases report None.
            if (sqliteDatabase == null) {
                return new Pair<CategoryType, String>(CategoryType.None, null);
            }
            if (allCategories == null || allCategories.isEmpty()) {
                return new Pair<CategoryType, String>(CategoryType.None, null);
            }
            long[] hash = hashes(host);
            Cursor cursor = null;
            String[] queryArgs;
            // Suffixes are tried most specific first, and the first suffix with any row decides
            // the answer.
            for (int i = 0; i < hash.length; i += 2) {
                StringBuilder sqlBuilder = new StringBuilder(SQL_CATEGORY_COMPILE).append(" and ct IN (");
                String sql = SqlUtils.appendPlaceholders(sqlBuilder, allCategories).append(')').toString();
                try {
                    // queryArgs holds the two hash values followed by every category, filling the
                    // placeholders for c, j and the IN list in that order.
                    String[] categoryArgs = allCategories.toArray(new String[0]);
                    queryArgs = new String[2 + categoryArgs.length];
                    queryArgs[0] = String.valueOf(hash[i]);
                    queryArgs[1] = String.valueOf(hash[i + 1]);
                    System.arraycopy(categoryArgs, 0, queryArgs, 2, categoryArgs.length);
                    cursor = sqliteDatabase.rawQuery(sql, queryArgs);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // The string is read before the finally block closes the cursor; when
                            // a suffix carries several categories, whichever row comes first is
                            // returned.
                            return new Pair<CategoryType, String>(CategoryType.Normal,
                                    cursor.getString(0));
                        }
                    }
                } catch (Throwable e) {
                    // A failure for one suffix is printed and the next suffix is still tried.
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(cursor);
                }
            }
            return new Pair<CategoryType, String>(CategoryType.None, null);
        }
    }

    private BlockType checkUrl(Context context, String dbPath, long[] hash) {
        synchronized (this) {
            BlockType result;
            try {
                // Opens the database and runs initCategories if none is held; a failed open gives
                // DEFAULT_CONTROL.
                boolean status = getReadableDatabaseLock(context, dbPath,
                        SQL_COMPILE);
                if (!status) {
                    return DEFAULT_CONTROL;
                }

                // All and None are settled before sqlStatement is touched, which is required
                // because initCategories compiles it only for Normal and Other.
                if (cType == CategoryType.All) {
                    return BlockType.White;
                }

                if (cType == CategoryType.None) {
                    return BlockType.Black;
                }

                long count = 0;

                sqliteDatabase.beginTransaction();
                try {
                    // i advances by two per pass, binding c and j of one suffix. The loop stops at
                    // the first suffix whose count is above 0, so count stays 0 only when no
                    // suffix matched.
                    for (int i = 0; i < hash.length - 1; ) {
                        sqlStatement.clearBindings();
                        sqlStatement.bindLong(1, hash[i++]);
                        sqlStatement.bindLong(2, hash[i++]);
                        for (int k = 0; k < statementCategories.length; k++) {
                            sqlStatement.bindString(3 + k, statementCategories[k]);
                        }
                        count = sqlStatement.simpleQueryForLong();
                        if (count > 0) {
                            break;
                        }
                    }
                    sqliteDatabase.setTransactionSuccessful();
                } finally {
                    sqliteDatabase.endTransaction();
                }

                // In Other mode the statement tests the unselected categories. With allCategories
                // {a,b,c} and a selection {Other, a}, it asks about {b,c}: a host found only in a,
                // or in no category, gets White, and a host in b or c gets Black.
                if (cType == CategoryType.Other) {
                    if (count == 0) {
                        return BlockType.White;
                    } else {
                        return BlockType.Black;
                    }
                }

                // Normal mode gives White only on a hit in a selected category; every other case
                // falls through to Black.
                if (cType == CategoryType.Normal && count > 0) {
                    return BlockType.White;
                }

                result = BlockType.Black;
            } catch (Throwable e) {
                // Any exception, from opening, binding or querying, yields DEFAULT_CONTROL.
                result = DEFAULT_CONTROL;
            }
            return result;
        }
    }

    /**
     * Opens only when no database is held, so repeated calls reuse it and initCategories runs once
     * per open. A failure while opening or initializing releases the lock. The result is whether a
     * database is now set.
     */
    public boolean getReadableDatabaseLock(Context context, String dbPath,
                                           String sqlCompile) {
        if (sqliteDatabase == null) {
            try {
                sqliteDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READWRITE, null);
                initCategories();
            } catch (Throwable e) {
                releaseDbLock();
            }
        }
        return sqliteDatabase != null;
    }

    private void initCategories() {
        SharedPreferences sharedPreferences = protocolManager.getSharedPref();
        Set<String> defaultCategories = new HashSet<String>();
        defaultCategories.add(CategoryType.All.res);
        // With nothing stored the default set holds only All, which below makes cType All.
        categories = sharedPreferences
                .getStringSet("url_categ", defaultCategories
                );
        Cursor allCategCursor = null;
        try {
            allCategCursor = sqliteDatabase.rawQuery(
                    "select distinct id from info", null);
            allCategories = new HashSet<String>(allCategCursor.getCount());
            while (allCategCursor.moveToNext()) {
                allCategories.add(allCategCursor.getString(0));
            }
            // Other is not a real category id here, so it is removed; getHitCategory therefore
            // never reports it, and the complement set built below never contains it.
            allCategories.remove(CategoryType.Other.res);
        } finally {
            IOUtils.closeQuietly(allCategCursor);
        }

        // The checks run in a fixed order. All wins even alongside other ids, for example {All, x}
        // is All; then an empty set means None.
        if (categories.contains(CategoryType.All.res)) {
            cType = CategoryType.All;
            return;
        }

        if (categories.isEmpty()) {
            cType = CategoryType.None;
            return;
        }

        // Normal mode: with a selection {x,y}, statementCategories becomes [x,y], bound at indexes
        // 3 and 4 after the two hashes.
        if (!categories.contains(CategoryType.Other.res)) {
            StringBuilder sqlBuilder = new StringBuilder(SQL_COMPILE).append(" and ct IN (");
            statementCategories = categories.toArray(new String[0]);
            String sql = SqlUtils.appendPlaceholders(sqlBuilder, categories).append(')').toString();
            sqlStatement = sqliteDatabase.compileStatement(sql);
            cType = CategoryType.Normal;
            return;
        }

        // Other mode tests the complement of the selection within allCategories. When the
        // selection covers every category the complement is empty, and the mode becomes All.
        Set<String> others = new HashSet<String>(allCategories);
        others.removeAll(categories);
        if (others.isEmpty()) {
            cType = CategoryType.All;
            return;
        }
        StringBuilder sqlBuilder = new StringBuilder(SQL_COMPILE).append(" and ct IN (");
        statementCategories = others.toArray(new String[0]);
        String sql = SqlUtils.appendPlaceholders(sqlBuilder, others).append(')').toString();
        sqlStatement = sqliteDatabase.compileStatement(sql);
        cType = CategoryType.Other;
    }

    /**
     * Drops the open database and reopens it from destFile, which re-reads the selection; false
     * when no file was set.
     */
    public boolean reload(Context context) {
        releaseDbLock();
        if (destFile != null) {
            return getReadableDatabaseLock(context, destFile.getAbsolutePath(),
                    SQL_COMPILE);
        }
        return false;
    }

    /**
     * Returns a copy so callers cannot alter the DAO's set; empty before the first open.
     */
    public Set<String> getAllCategories() {
        if (allCategories == null) {
            return new HashSet<String>();
        }
        return new HashSet<String>(allCategories);
    }

    public Set<String> getSelectedCategories() {
        if (categories == null) {
            return new HashSet<String>();
        }
        return new HashSet<String>(categories);
    }
}
