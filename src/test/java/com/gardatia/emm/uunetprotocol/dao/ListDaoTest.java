package com.gardatia.emm.uunetprotocol.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** A list the policy server sends is installed in the list store, and its mode decides the verdict. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDaoTest {

    private static File listFile(Context context, String name, BlockType mode, String... keys) {
        File file = new File(context.getCacheDir(), name);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE info (bw INTEGER, count INTEGER)");
        db.execSQL("INSERT INTO info VALUES (?, ?)", new Object[]{mode.value, keys.length});
        db.execSQL("CREATE TABLE content (key TEXT)");
        for (String key : keys) {
            db.execSQL("INSERT INTO content VALUES (?)", new Object[]{key});
        }
        db.close();
        return file;
    }

    @Test
    public void installedListDecidesByItsMode() {
        Context context = RuntimeEnvironment.getApplication();
        ApnDao dao = new ApnDao();
        dao.setPath(new File(context.getFilesDir(), "apn.db").getPath());
        assertEquals(AbstractQueryDao.DEFAULT_CONTROL, dao.getBlockType(context, "cmnet"));

        assertTrue(dao.setDaoFile(listFile(context, "black.db", BlockType.Black, "cmnet")));
        assertEquals(BlockType.Black, dao.getBlockType(context, "cmnet"));
        assertEquals(BlockType.White, dao.getBlockType(context, "3gnet"));

        // a new list replaces the open one
        assertTrue(dao.setDaoFile(listFile(context, "white.db", BlockType.White, "cmnet")));
        assertEquals(BlockType.White, dao.getBlockType(context, "cmnet"));
        assertEquals(BlockType.Black, dao.getBlockType(context, "3gnet"));

        assertTrue(dao.clearDaoFile());
        assertEquals(AbstractQueryDao.DEFAULT_CONTROL, dao.getBlockType(context, "cmnet"));
    }

    /** A URL category database: the category ids in info, each host suffix's hash pair with its category in content. */
    private static File categoryFile(Context context, String... hostAndCategory) {
        File file = new File(context.getCacheDir(), "categ.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE info (id TEXT)");
        db.execSQL("CREATE TABLE content (c INTEGER, j INTEGER, ct TEXT)");
        for (int i = 0; i < hostAndCategory.length; i += 2) {
            db.execSQL("INSERT INTO info VALUES (?)", new Object[]{hostAndCategory[i + 1]});
            db.execSQL("INSERT INTO content VALUES (?, ?, ?)", new Object[]{AbstractQueryDao.hashC(hostAndCategory[i]),
                    AbstractQueryDao.hashJ(hostAndCategory[i]), hostAndCategory[i + 1]});
        }
        db.close();
        return file;
    }

    @Test
    public void urlCategoriesLetThroughOnlyTheSelectedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        UrlCategeryDao dao = new UrlCategeryDao(new ProtocolManager(context));
        dao.setPath(new File(context.getFilesDir(), "categ.db").getPath());
        assertTrue(dao.setDaoFile(categoryFile(context, "news.example", "news", "kids.example", "kid's", "games.example", "games")));

        // the category names go to the query as bound values, quotes and all
        dao.setCategories(context, new HashSet<String>(Arrays.asList("news", "kid's")));
        assertEquals(BlockType.White, dao.getBlockType(context, "www.news.example"));
        assertEquals(BlockType.White, dao.getBlockType(context, "kids.example"));
        assertEquals(BlockType.Black, dao.getBlockType(context, "games.example"));
        assertEquals("kid's", dao.getHitCategory("a.kids.example").second);

        // "other" inverts the selection: everything but the unselected known categories passes
        dao.setCategories(context, new HashSet<String>(Arrays.asList("other", "news")));
        assertEquals(BlockType.White, dao.getBlockType(context, "news.example"));
        assertEquals(BlockType.White, dao.getBlockType(context, "unknown.example"));
        assertEquals(BlockType.Black, dao.getBlockType(context, "kids.example"));
    }
}
