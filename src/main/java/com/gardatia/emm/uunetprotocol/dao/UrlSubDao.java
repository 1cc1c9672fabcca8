/*
 * Looks up a host in one list database and returns the list's BlockType, fixed at construction, on
 * a hit, or None otherwise. getBlockType hashes every domain suffix into (c, j) pairs, most
 * specific first, and isAllowedLock queries them with the compiled statement. When no suffix
 * matches and the host is a dotted IPv4 address, it falls back to the network and mask rows of
 * content_section. getPresetBlockType checks the same pairs against an in-memory set without
 * touching the database.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Patterns;

import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.entity.IPSectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UrlSubDao extends BlackWhiteDao {
    public static final String TAG = "UrlSubDao";
    public static final String IP_SECTION_SQL = "select p,n,mask from content_section";
    public static final String SQL_COMPILE =
            "select count(*) from content where c = ? and j = ? limit 1";
    public final Set<Long> preUrlSet;
    public static final String QUERY_ALL_CONTENT_SQL = "select c,j from content";

    /**
     * currentType is what every hit returns; an empty preUrlSet turns off preset matching.
     */
    public UrlSubDao(Set<Long> preUrlSet, BlockType blockType) {
        this.preUrlSet = preUrlSet;
        currentType = blockType;
    }

    @Override
    public BlockType getBlockType(Context context, Object o) {
        if (!(o instanceof String)) {
            return BlockType.None;
        }

        String host = (String) o;
        long hash[];

        // Same suffix hashing as UrlCategeryDao.hashes: for "a.b.c" the pair of "a.b.c" lands at
        // indexes 0 and 1 and the pair of "c" at 4 and 5.
        String[] labels = host.split("\\.");
        hash = new long[labels.length * 2];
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

        return isAllowed(hash, host);
    }


    public BlockType getPresetBlockType(Context context, String url) {
        // An empty set answers None before any hashing.
        if (preUrlSet.isEmpty()) {
            return BlockType.None;
        }

        String[] labels = url.split("\\.");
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

        // Each value is checked separately, so a suffix hits when both its c and j values are
        // anywhere in the set. The first hitting suffix, most specific first, returns currentType.
        for (int i = 0; i < hash.length; i += 2) {
            if (preUrlSet.contains(hash[i])) {
                if (preUrlSet.contains(hash[i + 1])) {
                    return currentType;
                }
            }
        }
        return BlockType.None;
    }

    private BlockType isAllowed(long[] cj, String host) {
        // A missing path or a path that is not a regular file gives None before any locking.
        if (destFile == null) {
            return BlockType.None;
        }

        if (!destFile.isFile()) {
            return BlockType.None;
        }

        synchronized (this) {
            String dbPath = destFile.getAbsolutePath();

            BlockType allowed;
            // Both blocks lock the same object; Java monitors are reentrant, so the inner block
            // simply re-enters.
            synchronized (this) {
                allowed = isAllowedLock(dbPath, cj, host);
            }
            return allowed;
        }
    }

    public BlockType isAllowedLock(String dbPath, long[] cj,
                                    String host) {
        BlockType allowed;
        try {
            boolean status = getReadableDatabaseLock(dbPath,
                    SQL_COMPILE);

            // A failed open gives None.
            if (!status) {
                return BlockType.None;
            }
            List<IPSectionEntity> ipSectionEntities = new ArrayList<IPSectionEntity>();
            long count = 0;

            sqliteDatabase.beginTransaction();
            Cursor cursor = null;
            try {
                int i = 0;
                // i steps by two, binding one suffix's c and j, and stops at the first suffix
                // whose count is above 0.
                for (; i < cj.length - 1; ) {
                    sqlStatement.clearBindings();
                    sqlStatement.bindLong(1, cj[i++]);
                    sqlStatement.bindLong(2, cj[i++]);
                    count = sqlStatement.simpleQueryForLong();
                    if (count > 0) {
                        break;
                    }
                }

                // Section rows are read only on a miss, inside the same transaction. An error
                // while reading them is swallowed and leaves the list with the rows read so far.
                if (count == 0) {
                    try {
                        cursor = sqliteDatabase.rawQuery(IP_SECTION_SQL, null);
                        while (cursor.moveToNext()) {
                            String pre = cursor.getString(0);
                            int n = cursor.getInt(1);
                            String mask = cursor.getString(2);
                            IPSectionEntity ip = new IPSectionEntity(pre,
                                    n, mask
                            );
                            ipSectionEntities.add(ip);
                        }
                    } catch (Throwable e) {
                    }
                }
                sqliteDatabase.setTransactionSuccessful();
            } finally {
                sqliteDatabase.endTransaction();
                // The cursor is null here unless the section query ran.
                IOUtils.closeQuietly(cursor);
            }

            if (count > 0) {
                allowed = currentType;
            } else if (Patterns.IP_ADDRESS.matcher(host).matches()) {
                if (isAllowedLock(ipSectionEntities, host)) {
                    allowed = currentType;
                } else {
                    allowed = BlockType.None;
                }
            } else {
                allowed = BlockType.None;
            }

        } catch (Throwable e) {
            // Any exception, including a malformed section row, gives None.
            allowed = BlockType.None;
        }
        return allowed;
    }


    public List<Long> getAllUrlHashCJ() {
        List<Long> cjHashs = new ArrayList<Long>();
        if (destFile == null || !destFile.isFile()) {
            return cjHashs;
        }

        String dbPath = destFile.getAbsolutePath();
        try {
            boolean status = getReadableDatabaseLock(dbPath,
                    SQL_COMPILE);

            if (!status) {
                return cjHashs;
            }

            sqliteDatabase.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = sqliteDatabase.rawQuery(QUERY_ALL_CONTENT_SQL, null);
                while (cursor.moveToNext()) {
                    // Two entries per row, c then j, so 3 rows give a list of 6.
                    cjHashs.add(cursor.getLong(0));
                    cjHashs.add(cursor.getLong(1));
                }
                sqliteDatabase.setTransactionSuccessful();
            } finally {
                IOUtils.closeQuietly(cursor);
                sqliteDatabase.endTransaction();
            }
        } catch (Throwable e) {

        }
        // On a failure the list holds the pairs read before it, possibly none.
        return cjHashs;
    }

    private boolean isAllowedLock(List<IPSectionEntity> ipSectionEntities, String host) {
        // host must be four dot-separated decimal octets, which Patterns.IP_ADDRESS ensures on the
        // caller's path. A section whose ip or mask is not in that form throws here, and
        // isAllowedLock turns that into None.
        String strArray[] = host.split("\\.");
        int h1 = toInt(strArray[0]);
        int h2 = toInt(strArray[1]);
        int h3 = toInt(strArray[2]);
        int h4 = toInt(strArray[3]);
        int size = ipSectionEntities.size();

        for (int i = 0; i < size; ++i) {
            IPSectionEntity preEntity = ipSectionEntities.get(i);
            strArray = preEntity.getIp().split("\\.");
            int n1 = toInt(strArray[0]);
            int n2 = toInt(strArray[1]);
            int n3 = toInt(strArray[2]);
            int n4 = toInt(strArray[3]);
            strArray = preEntity.getMask().split("\\.");
            int m1 = toInt(strArray[0]);
            int m2 = toInt(strArray[1]);
            int m3 = toInt(strArray[2]);
            int m4 = toInt(strArray[3]);
            if ((h1 & m1) == (n1 & m1) && (h2 & m2) == (n2 & m2)
                    && (h3 & m3) == (n3 & m3) && (h4 & m4) == (n4 & m4)) {
                return true;
            }
        }
        return false;
    }

    public static int toInt(String octet) {
        // Non-numeric text throws NumberFormatException.
        return Integer.parseInt(octet);
    }
}
