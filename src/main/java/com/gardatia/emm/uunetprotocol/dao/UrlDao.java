/*
 * Combines two UrlSubDao lookups, a white list and a black list, each backed by its own database
 * file. getBlockType asks the white side first and returns White on a white hit, then Black on a
 * black hit, otherwise None. getPresetBlockType follows the same order over built-in hash sets,
 * but only the black side has a non-empty one. setPath derives both file names from one path and
 * moves an existing file there to the side named by its info.bw column; setDaoFile routes a given
 * file the same way.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import android.util.ArraySet;
import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class UrlDao extends AbstractQueryDao {

    /**
     * With an empty preset set this side's getPresetBlockType always returns None, so built-in
     * hits come only from daoBlack.
     */
    public final UrlSubDao daoWhite = new UrlSubDao(Collections.EMPTY_SET,
            BlockType.White);
    /**
     * 硬编码需要管控的详细信息
     */
    public final UrlSubDao daoBlack;

    public static final String TAG = "UrlDao";

    public UrlDao() {
        // Values are added in pairs; UrlSubDao.getPresetBlockType reports a hit only when both
        // hash values of one suffix are present.
        ArraySet<Long> set = new ArraySet<Long>(16);
        set.add(114589165L);
        set.add(-4273088859946335071L);

        set.add(156336137L);
        set.add(1286724873020052764L);

        set.add(229979133L);
        set.add(102620596634009L);

        set.add(147849773L);
        set.add(2992126190017894337L);

        set.add(242652045L);
        set.add(2506540126502737473L);

        set.add(176427412L);
        set.add(-2676928493125095360L);

        set.add(206513725L);
        set.add(3037760607665639L);

        set.add(7603252L);
        set.add(-7891123378038050928L);

        set.add(172432029L);
        set.add(-1395563796808779845L);

        daoBlack = new UrlSubDao(set, BlockType.Black);
    }

    @Override
    public BlockType getBlockType(Context context, Object o) {
        // A white hit takes precedence, so a host on both lists is White.
        if (daoWhite.getBlockType(context, o) == BlockType.White) {
            return BlockType.White;
        }
        if (daoBlack.getBlockType(context, o) == BlockType.Black) {
            return BlockType.Black;
        }
        return BlockType.None;
    }

    public BlockType getPresetBlockType(Context context, String url) {
        if (daoWhite.getPresetBlockType(context, url) == BlockType.White) {
            return BlockType.White;
        }

        return daoBlack.getPresetBlockType(context, url);
    }

    @Override
    public void setPath(String path) {
        // A null path clears the path of both sides.
        if (path == null) {
            daoWhite.setPath(null);
            daoBlack.setPath(null);
        } else {
            // For "/x/url.db" this gives "/x/url_w.db" and "/x/url_b.db". The path must contain a
            // '.', because with none, lastIndexOf returns -1 and substring throws.
            String white = path.substring(0, path.lastIndexOf('.')) + "_w"
                    + path.substring(path.lastIndexOf('.'));
            String black = path.substring(0, path.lastIndexOf('.')) + "_b"
                    + path.substring(path.lastIndexOf('.'));
            boolean rename = false;
            boolean exist = false;
            File file = new File(path);
            if(file.exists()) {
                exist = true;
                // A file whose type cannot be read (getType returns null) is moved to the white
                // name.
                if (getType(file) == BlockType.Black) {
                    rename = file.renameTo(new File(black));
                } else {
                    rename = file.renameTo(new File(white));
                }
            }
            // The rename result is only logged; both sides get the derived paths whether or not a
            // file was moved.
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "exist:" + exist + "\trename" + rename);
            }
            daoWhite.setPath(white);
            daoBlack.setPath(black);
        }
    }

    @Override
    public boolean setDaoFile(File destFile) {
        // Anything that is not a regular file is rejected before the database is opened.
        if (!destFile.isFile()) {
            return false;
        }
        BlockType type = getType(destFile);
        if (type == BlockType.Black) {
            return daoBlack.setDaoFile(destFile);
        } else if (type == BlockType.White) {
            return daoWhite.setDaoFile(destFile);
        }
        // A null type, or one that is neither White nor Black, attaches the file to neither side.
        return false;
    }

    public BlockType getType(File file) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        BlockType type = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            // Only the first row of info is used; any failure leaves the type null, and both
            // cursor and database are closed in finally.
            cursor = db.rawQuery("select bw from info", null);
            if (cursor.moveToFirst()) {
                type = BlockType.valueOf(cursor.getInt(0));
            }
        } catch (Throwable e) {
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(db);
        }
        return type;
    }


    /**
     * Flat list of c and j values, two entries per stored row.
     */
    public List<Long> getAllWhiteUrlHashCJ() {
        return daoWhite.getAllUrlHashCJ();
    }

    public List<Long> getAllBlackUrlHashCJ() {
        return daoBlack.getAllUrlHashCJ();
    }

    @Override
    public boolean clearDaoFile() {
        // The white file is cleared even when clearing the black one fails, because the
        // non-short-circuit operator evaluates both sides.
        return daoBlack.clearDaoFile() & daoWhite.clearDaoFile();
    }

}
