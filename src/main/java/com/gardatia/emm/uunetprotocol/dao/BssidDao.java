/*
 * Decides a BlockType for a colon-separated hex MAC string by checking it against every
 * address-and-mask row of the rule database's content table. The match result is then combined
 * with the list mode read by getReadableDatabaseLock. getBlockType opens the database first, then
 * calls getContent and checkMatch, and any exception along the way gives DEFAULT_CONTROL.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class BssidDao extends BlackWhiteDao {
    public static final String SQL_ALL_CONTENT_COMPILE = "select * from content";

    @Override
    public BlockType getBlockType(Context context, Object data) {
        // The lock is on this, because the cached database handle and currentType are shared by
        // every caller of the instance.
        synchronized(this) {
            if (destFile == null || data == null) {
                return AbstractQueryDao.DEFAULT_CONTROL;
            }
            // A non-String argument throws here and is caught below, which also gives
            // DEFAULT_CONTROL.
            String destMac = (String) data;
            try {
                if (!getReadableDatabaseLock(destFile.getAbsolutePath(), SQL_ALL_CONTENT_COMPILE)) {
                    return AbstractQueryDao.DEFAULT_CONTROL;
                }
                boolean isContains = false;
                List<Pair<String, String>> pairList = getContent();

                if (pairList != null) {
                    for (Pair<String, String> contentPair : pairList) {
                        if (checkMatch(destMac, contentPair)) {
                            isContains = true;
                            break;
                        }
                    }
                } else {
                    return AbstractQueryDao.DEFAULT_CONTROL;
                }
                // A Black list with no match gives White, and a White list with a match gives
                // White. Every other case, including a match on a Black list, gives Black.
                if (currentType == BlockType.Black && !isContains) {
                    return BlockType.White;
                }
                if (currentType == BlockType.White && isContains) {
                    return BlockType.White;
                }
                return BlockType.Black;
            } catch (Throwable e) {
                return AbstractQueryDao.DEFAULT_CONTROL;
            }
        }
    }

    /**
     * 查询content表的所有内容
     */
    private ArrayList<Pair<String, String>> getContent() {
        ArrayList<Pair<String, String>> resultConfig = new ArrayList<>();
        if (destFile == null) {
            return resultConfig;
        }
        Cursor cursor = null;
        try {
            cursor = sqliteDatabase.rawQuery(SQL_ALL_CONTENT_COMPILE, null);
            int columnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                // A single-column row is an exact address, because the all-FF mask keeps every
                // bit. Rows with any other column count are skipped.
                if (columnCount == 1) {
                    resultConfig.add(new Pair<>(cursor.getString(0), "FF:FF:FF:FF:FF:FF"));
                } else if (columnCount == 2) {
                    resultConfig.add(new Pair<>(cursor.getString(0), cursor.getString(1)));
                }
            }
        } catch (Throwable e) {
            // On a query error, the rows collected so far are still returned.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return resultConfig;
    }

    /* 判断两个mac地址是否掩码匹配
    *  MAC校验 其实与IP网段计算的 逻辑一样的 */
    private boolean checkMatch(String destMac, Pair<String, String> compareMac) {

        String[] destOctets = destMac.split(":");
        String[] entryOctets = compareMac.first.split(":");
        String[] maskOctets = compareMac.second.split(":");
        // The addresses match when dest AND mask equals entry AND mask for each octet. For
        // example, dest AA:BB:CC:12:34:56 against entry AA:BB:CC:00:00:00 with mask
        // FF:FF:FF:00:00:00 matches, since the last three octets become 0 on both sides. The loop
        // counts the entry's octets, so a shorter dest or mask, or a non-hex octet, throws, and
        // getBlockType turns that into DEFAULT_CONTROL.
        for (int j = 0; j < entryOctets.length; j++) {
            int maskedDest = Integer.valueOf(destOctets[j], 16) & Integer.valueOf(maskOctets[j], 16);
            int entry = Integer.valueOf(entryOctets[j], 16);
            int mask = Integer.valueOf(maskOctets[j], 16);
            if (maskedDest != (mask & entry)) {
                return false;
            }
        }
        return true;
    }
}
