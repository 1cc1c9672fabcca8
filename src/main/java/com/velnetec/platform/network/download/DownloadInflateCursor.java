/*
 * Wraps a download cursor and supplies per-row status, bytes-so-far and MD5 values fetched by a
 * second content-provider query keyed by row id. The constructor adapts a plain Cursor to
 * CrossProcessCursor and installs a DownloadCursorQuery naming the three INFLATE_COLUMNS.
 * DownloadCursorQuery.queryPairs takes a batch of ids, queries the download content URI with
 * QUERY_PROJECTION, and returns one list of (field type, value) pairs per input id. Ids with no
 * matching row, or every id when no query runs or it yields no cursor, get the shared
 * DEFAULT_PAIRS.
 */
package com.velnetec.platform.network.download;

import android.content.Context;
import android.database.CrossProcessCursor;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.util.Pair;

import com.velnetec.platform.network.download.internal.CrossProcessCursorBase;
import com.velnetec.platform.network.download.internal.CursorQueryBase;
import com.velnetec.platform.network.download.internal.CursorUtils;
import com.velnetec.platform.network.download.internal.DownloadContract;
import com.velnetec.platform.network.download.internal.SqlPlaceholders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cursor that inflates the download status, progress and MD5 columns of each row.
 */
public class DownloadInflateCursor extends CrossProcessCursorBase {
    /**
     * Column order matters: queryPairs reads index 0 as the id, 1 as status, 2 as bytes so far and
     * 3 as MD5, and the aliases of those last three match INFLATE_COLUMNS.
     */
    public static final String[] QUERY_PROJECTION = {"_id",
            "status AS download_manager_status",
            "cur AS download_manager_bytes_so_far",
            "md5 AS download_manager_file_md5",
            "_data AS download_manager_local_filename"};
    /**
     * Names and order must line up with the three pairs built per id in queryPairs and with
     * DEFAULT_PAIRS.
     */
    public static final String[] INFLATE_COLUMNS = {"download_manager_status",
            "download_manager_bytes_so_far", "download_manager_file_md5"};

    /**
     * Fallback values in INFLATE_COLUMNS order: integer 1, integer 0, then a null MD5. This one
     * list instance is handed out for every missing id, so callers must not modify it.
     */
    public static final List<Pair<Integer, Object>> DEFAULT_PAIRS = new ArrayList<>(4);

    static {
        DEFAULT_PAIRS.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_INTEGER, Integer.valueOf(1)));
        DEFAULT_PAIRS.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_INTEGER, Integer.valueOf(0)));
        DEFAULT_PAIRS.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_NULL, null));
    }

    public DownloadInflateCursor(Context context, Cursor cursor, String authority) {
        // A cursor that is already a CrossProcessCursor is used as is; any other is wrapped in
        // CrossProcessCursorWrapper to match the superclass constructor type.
        super(cursor instanceof CrossProcessCursor ? (CrossProcessCursor) cursor : new CrossProcessCursorWrapper(cursor));
        setInflateQuery(new DownloadCursorQuery(context, authority, INFLATE_COLUMNS));
    }

    public static String[] getProjection() {
        return QUERY_PROJECTION;
    }

    public static List getDefaultPairs() {
        return DEFAULT_PAIRS;
    }

    /**
     * Implements query operation to inflate Download database values.
     */
    public static class DownloadCursorQuery extends CursorQueryBase {
        public final Context context;

        public DownloadCursorQuery(Context context, String authority, String[] inflateColumns) {
            super(authority, inflateColumns);
            this.context = context;
        }

        /**
         * Each entry is the same DEFAULT_PAIRS reference, one per requested id, so the result size
         * still matches the caller's id array.
         */
        private List<List<Pair<Integer, Object>>> emptyPairLists(int size) {
            List<List<Pair<Integer, Object>>> empty = new ArrayList<>(size);
            for (int idx = 0; idx < size; ++idx) {
                empty.add(getDefaultPairs());
            }
            return empty;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<List<Pair<Integer, Object>>> queryPairs(String[] ids) {
            // Filter out duplicates and nulls.
            Set<String> unique = new HashSet<>(Arrays.asList(ids));
            // HashSet holds at most one null, so a single remove keeps nulls out of the selection
            // arguments.
            unique.remove(null);

            // Counts distinct non-null ids; for {"5", "5", null} size is 1, giving one
            // placeholder.
            final int size = unique.size();
            // With an empty set no query runs and every input id, null ones included, gets
            // defaults.
            if (!unique.isEmpty()) {
                final Cursor cursor = context.getContentResolver().query(
                        DownloadContract.Impl.getContentUri(context), getProjection(),
                        "_id IN (" + SqlPlaceholders.makePlaceholders(size) + " )",
                        unique.toArray(new String[size]), null /* sort order */
                );
                if (cursor != null) {
                    try {
                        final Map<String, List<Pair<Integer, Object>>> pairs = new HashMap<>();
                        while (cursor.moveToNext()) {
                            List<Pair<Integer, Object>> pair = new ArrayList<>();
                            final long id = cursor.getLong(0);
                            // The raw status stored by the provider is mapped through
                            // DownloadManager.CursorTranslator before being exposed.
                            final int status = DownloadManager.CursorTranslator
                                    .translateStatus(cursor.getInt(1));
                            final long bytesSoFar = cursor.getLong(2);
                            final String fileMd5 = cursor.getString(3);

                            pair.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_INTEGER,
                                    Integer.valueOf(status)));
                            // Tagged FIELD_TYPE_INTEGER but boxed as Long, unlike the Integer used
                            // in the defaults.
                            pair.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_INTEGER,
                                    Long.valueOf(bytesSoFar)));
                            if (fileMd5 == null) {
                                pair.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_NULL,
                                        null));
                            } else {
                                pair.add(new Pair<Integer, Object>(Cursor.FIELD_TYPE_STRING,
                                        fileMd5));
                            }
                            // Keyed by the decimal text of the id so it can be matched against the
                            // caller's string ids; a caller id "007" looks up "007" while the key
                            // is "7", so it falls back to defaults.
                            pairs.put(Long.toString(id), pair);
                        }

                        // Ids that were not found get the default pairs.
                        final List<List<Pair<Integer, Object>>> resolved = new ArrayList<>();
                        // Walks the original ids, not the deduplicated set, so each input position
                        // gets one entry, duplicates repeat the same list, and null ids find
                        // nothing and get defaults.
                        for (String id : ids) {
                            List<Pair<Integer, Object>> inflate = pairs.get(id);
                            if (inflate == null) {
                                inflate = getDefaultPairs();
                            }
                            resolved.add(inflate);
                        }
                        return resolved;
                    } finally {
                        // Closes the cursor on the normal return and on any exception thrown while
                        // reading rows.
                        CursorUtils.closeQuietly(cursor);
                    }
                }
            }
            // Reached when no non-null id remained or the resolver returned no cursor.
            return emptyPairLists(ids.length);
        }
    }
}
