/*
 * Decides whether a package name is on a shared list stored in the content table of a database
 * file. getBlockType calls getReadableDatabaseLock and then, through getContent, reads the first
 * column of every row on each call, with no caching. checkMatch then looks for the lowercased name
 * as an exact entry. The result is White only when the name is found and the list's currentType is
 * White. A missing file, a null name, a failed open or a miss all give Black, and an exception
 * inside the try gives DEFAULT_CONTROL.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;

import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareListDao extends BlackWhiteDao {

    public static final String SQL_ALL_CONTENT_COMPILE = "select * from content";

    @Override
    public BlockType getBlockType(Context context, Object o) {
        synchronized (this) {
            if (destFile == null) {
                return BlockType.Black;
            }
            if (o == null) {
                return BlockType.Black;
            }
            BlockType result;
            // o must be a String; the cast sits before the try, so any other type throws
            // ClassCastException to the caller instead of yielding DEFAULT_CONTROL.
            String packageName = (String) o;
            try {
                boolean status = getReadableDatabaseLock(destFile.getAbsolutePath(),
                        SQL_ALL_CONTENT_COMPILE);
                if (!status) {
                    return BlockType.Black;
                }

                List<String> pages = getContent();

                if (pages == null) {
                    return BlockType.Black;
                }

                boolean inList = checkMatch(packageName, pages);

                if (currentType == BlockType.White && inList) {
                    result = BlockType.White;
                } else {
                    result = BlockType.Black;
                }
            } catch (Throwable e) {
                result = DEFAULT_CONTROL;
            }

            return result;
        }
    }

    private List<String> getContent() {
        List<String> pages = new ArrayList<String>();

        if (destFile == null) {
            return pages;
        }

        Cursor cursor = null;
        try {
            cursor = sqliteDatabase.rawQuery(SQL_ALL_CONTENT_COMPILE, null);
            // An error part way through is printed and the rows read so far are still returned.
            while (cursor.moveToNext()) {
                pages.add(cursor.getString(0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return pages;
    }

    private boolean checkMatch(String packageName, List<String> pages) {
        // Only the argument is lowercased, so a stored entry such as "Com.Example" can never
        // match; entries must already be lowercase.
        if (pages.contains(packageName.toLowerCase())) {
            return true;
        }
        return false;
    }
}
