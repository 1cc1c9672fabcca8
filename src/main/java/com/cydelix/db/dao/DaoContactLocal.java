/*
 * Holds a copy of the address book in contact_local and answers lookups on it. These are listing
 * for the current meeting user, paging, keyword search, lookup by org_name and contact lookup by
 * phone number. Phone lookups go through phoneNameMap, a cache that clearContactLocal empties
 * together with the table and the saved addressBookName entry. Each row has a puid owner. Rows
 * with an empty puid are listed for every user and kept by the per-owner delete. getInstance uses
 * double-checked locking on a volatile field, so one instance is built even when threads race.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DaoContactLocal {

    public Dao<BeanContactLocal, Integer> mContactLoaclDao = null;
    public static final String tag = "DaoContactLocal";
    public static volatile DaoContactLocal instance;
    /**
     * Caches BeanContact by phone number after Util.removeCountryCode. Only
     * getContactByPhoneNumber fills it, and only on a hit, so numbers with no match are queried
     * again every time.
     */
    public Map<String, BeanContact> phoneNameMap;

    public DaoContactLocal() {
        try {
            mContactLoaclDao = TangSdkApp.getDbManager().getContractLocalDao();
            phoneNameMap = new ConcurrentHashMap<>();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public static DaoContactLocal getInstance() {
        if (instance == null) {
            synchronized (DaoContactLocal.class) {
                if (instance == null) {
                    instance = new DaoContactLocal();
                }
            }
        }
        return instance;
    }

    public void addContactLocal(BeanContactLocal contactLocal) {
        try {
            mContactLoaclDao.createOrUpdate(contactLocal);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * True when the table has no rows; a failed count also yields true because count stays 0.
     */
    public boolean isNeedSyncData() {
        long count = 0;
        try {
        count = mContactLoaclDao.countOf();
        }catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return count == 0;
    }

    public void clearContactLocal() {
        try {

            // clearTable removes every row. The cache and the saved addressBookName entry are
            // cleared after it, so if clearTable throws they stay as they were.
            TableUtils.clearTable(mContactLoaclDao.getConnectionSource(), BeanContactLocal.class);
            phoneNameMap.clear();
            SharedUtils.remove(TangSdkApp.getAppContext(),"addressBookName");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }
    /**
     * Deletes rows whose puid is neither store_id nor empty, keeping this owner's rows and the
     * shared ones. Example: with puids "a", "b" and "" and store_id "a", only the "b" row goes.
     * Under SQL rules a NULL puid fails both not-equal tests and is kept.
     */
    public void clearContactLocal(String store_id) {
        try {
            LogUtil.i(tag,"delete contact:"+store_id);
            DeleteBuilder<BeanContactLocal,Integer> db = mContactLoaclDao.deleteBuilder();
            Where<BeanContactLocal, Integer> where = db.where();
            where.not().eq("puid", store_id).and().not().eq("puid","");
            int delete = db.delete();
            LogUtil.i(tag, "delete number:"+delete);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public List<BeanContactLocal> getAllContact() {
        List<BeanContactLocal> beansLocal = new ArrayList<>();
        try {
            String userId = LoginContext.getInstance().getMeetingUserId();
            LogUtil.i(tag,"get all contacts with userId:"+userId);

            QueryBuilder<BeanContactLocal, Integer> qb = mContactLoaclDao.queryBuilder();
            // Rows owned by the meeting user plus the shared empty-puid rows, sorted ascending by
            // szm and then by letters.
            qb.where().eq("puid",userId).or().eq("puid","");
            qb.orderBy("szm",true);
            qb.orderBy("letters",true);
            beansLocal = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        LogUtil.i(tag,"contact size:"+beansLocal.size());
        return beansLocal;
    }

    public long getContactCount() {
        long count = 0;
        try {
            // Counts rows of every owner, unlike getAllContact, which filters by puid.
            count = mContactLoaclDao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Substring search, not a prefix search: the keyword may appear anywhere in name, phone or
     * letters. At most 10 rows come back.
     */
    public List<BeanContactLocal> searchKeyWord(String keyWord) {
        List<BeanContactLocal> beanLoacls = new ArrayList<>();
        try {
            QueryBuilder<BeanContactLocal, Integer> queryBuilder = mContactLoaclDao.queryBuilder();
            queryBuilder.where().like("name", new SelectArg("%" + keyWord + "%"))
                    .or().like("phone", new SelectArg("%" + keyWord + "%")).or()
                    .like("letters", new SelectArg("%" + keyWord + "%"));
            queryBuilder.limit(10L);
            beanLoacls = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return beanLoacls;
    }

    public List<BeanContact> localToBeanContact(List<BeanContactLocal> beanContactLocals) {
        List<BeanContact> contacts = new LinkedList<>();
        for (BeanContactLocal contactLocal : beanContactLocals) {

            contacts.add(contactLocal.toBeanContact());
        }
        return contacts;
    }

    /**
     * Pages over all rows with no owner filter and no ordering, so page contents follow whatever
     * order the database returns.
     */
    public List<BeanContactLocal> getContactsByPage(long offset, long limit) {
        List<BeanContactLocal> beansLocal = new ArrayList<>();
        try {
            QueryBuilder<BeanContactLocal, Integer> qb = mContactLoaclDao.queryBuilder();
            qb.limit(limit);
            qb.offset(offset);
            beansLocal = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return beansLocal;
    }

    /**
     * Tries the cache first using the number after Util.removeCountryCode. On a miss it takes the
     * first row whose phone contains that number, converts it and caches it. Returns null when
     * nothing matches. Because the match is a substring match, a shorter number can hit a longer
     * stored one.
     */
    public BeanContact getContactByPhoneNumber(String phone) {

        String phoneTrim = Util.removeCountryCode(phone);
        BeanContact beanContact = phoneNameMap.get(phoneTrim);
        if (beanContact == null) {

            List<BeanContactLocal> beanLoacls = new ArrayList<>();
            try {
                QueryBuilder<BeanContactLocal, Integer> queryBuilder = mContactLoaclDao.queryBuilder();
                queryBuilder.where().like("phone", new SelectArg("%" + phoneTrim + "%"));
                queryBuilder.limit(1L);
                beanLoacls = queryBuilder.query();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(tag, e.getMessage());
            }
            if (beanLoacls.size() > 0) {
                beanContact = localToBeanContact(beanLoacls).get(0);
                phoneNameMap.put(phoneTrim, beanContact);
            }
        }
        return beanContact;

    }

    /**
     * Matches the argument against the org_name column and returns at most 1000 rows.
     */
    public List<BeanContactLocal> getContactsByOrgName(String org_id) {

        List<BeanContactLocal> beansLocal = new ArrayList<>();
        try {
            QueryBuilder<BeanContactLocal, Integer> qb = mContactLoaclDao.queryBuilder();
            qb.where().eq("org_name",org_id);
            qb.limit(1000L);
            beansLocal = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return beansLocal;
    }
}
