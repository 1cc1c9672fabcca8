/*
 * Keeps recent search keywords per type, capped at a per-type maximum. saveData either refreshes
 * the time of an existing row with the same type and keyword, or calls insert. insert writes the
 * row and then trims the type back to its cap by deleting the rows with the oldest last_time.
 * last_time is stored as "yyyy-MM-dd HH:mm:ss" text with zero-padded fields, so sorting the text
 * descending puts the newest first.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanSearchHistory;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoSearchHistory {
    public static final String tag = "DaoSearchHistory";
    public Dao<BeanSearchHistory, Integer> mSearchHistoryDao = null;
    /**
     * Caps keyed by type. Only type 0 is set here; getMaxSaveCount gives 8 to any type missing
     * from the map.
     */
    public static Map<Integer, Integer> maxCountMap = new HashMap<>();

    static {
        //暂时每种类型都保存8条记录
        maxCountMap.put(0, 8);
    }

    public DaoSearchHistory() {
        try {
            mSearchHistoryDao = TangSdkApp.getDbManager().getSearchHistoryDao();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, "DaoSearchHistory() SQLException: " + e.getMessage());
        }
    }

    public static DaoSearchHistory instance = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DaoSearchHistory getInstance() {
        if (instance == null) {
            instance = new DaoSearchHistory();
        }
        return instance;
    }

    public int getMaxSaveCount(int type) {
        if (maxCountMap.containsKey(type)) {
            return maxCountMap.get(type);
        }
        return 8;
    }

    public void insert(BeanSearchHistory item) {
        try {
            mSearchHistoryDao.createOrUpdate(item);
            int count = getMaxSaveCount(item.getType());
            // The count is taken after the write, so it includes the new row. E.g. with cap 8 and
            // 8 stored rows the count is 9 > 8, and one row gets trimmed.
            if (getCountByType(item.getType()) > count) {
                deleteOldestRecord(item.getType(), count);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, "insert() SQLException: " + e.getMessage());
        }
    }

    private void deleteOldestRecord(int type, int maxCount) {
        // selectAll orders by last_time descending, so positions from maxCount onward hold the
        // oldest rows.
        List<BeanSearchHistory> list = selectAll(type);
        int listSize = list.size();
        // E.g. 10 rows with cap 8 delete positions 8 and 9. A failed delete stops the loop, and
        // the remaining old rows stay until the next insert.
        for (int i = maxCount; i < listSize; i++) {
            try {
                mSearchHistoryDao.delete(list.get(i));
            } catch (SQLException e) {
                LogUtil.e(tag, "deleteOldestRecord: SQLException " + e.getMessage());
                break;
            }
        }
    }

    public List<BeanSearchHistory> select(int type, String search_data, String orderBy) {
        List<BeanSearchHistory> result = new ArrayList<>();
        try {
            QueryBuilder<BeanSearchHistory, Integer> queryBuilder = mSearchHistoryDao.queryBuilder();
            Where<BeanSearchHistory, Integer> where = queryBuilder.where();
            where.eq("type", type);
            // A null or empty keyword adds no filter, so every row of the type matches.
            if (search_data != null && search_data.length() > 0) {
                where.and().eq("search_data", search_data);
            }
            if (orderBy != null) {
                // orderBy is placed into ORDER BY as raw text. Passing null leaves the order to
                // the database.
                queryBuilder.orderByRaw(orderBy);
            }
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, "select() SQLException: " + e.getMessage());
        }
        return result;
    }

    public List<BeanSearchHistory> selectAll(int type) {
        return select(type, null, "last_time desc");
    }

    public void clearAll(int type) {
        DeleteBuilder<BeanSearchHistory, Integer> delBuilder = mSearchHistoryDao.deleteBuilder();
        try {
            delBuilder.where().eq("type", type);
            // Deletes every row of this type and leaves the other types untouched.
            mSearchHistoryDao.delete(delBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, "clearAll() SQLException: " + e.getMessage());
        }
    }

    public long getCountByType(int type) {
        try {
            QueryBuilder<BeanSearchHistory, Integer> queryBuilder = mSearchHistoryDao.queryBuilder();
            queryBuilder.setCountOf(true);
            queryBuilder.where().eq("type", type);
            // setCountOf makes the query count rows. Failure falls through to 0, and insert then
            // skips trimming.
            return mSearchHistoryDao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, "getCountByType() SQLException: " + e.getMessage());
        }
        return 0;
    }

    /**
     * 保存搜索记录，同类型、同关键字的记录已存在时只更新时间
     *
     * @param type        搜索类型
     * @param search_data 查询关键字内容
     */
    public void saveData(int type, String search_data) {
        BeanSearchHistory info = new BeanSearchHistory();
        // Zero-padded fields make the text order match time order, which the last_time desc sort
        // relies on.
        info.setLastTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.setSearchData(search_data);
        info.setType(type);
        //查询同类型、同关键字的记录
        List<BeanSearchHistory> result = select(type, search_data, null);
        if (result.size() > 0) {
            // Reusing the id of the first match makes update overwrite that row with the new time.
            // The count does not change, so no trimming is needed. Only the first matching row is
            // refreshed.
            info.setId(result.get(0).getId());
            try {
                mSearchHistoryDao.update(info);
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtil.e(tag, "saveData()update SQLException: " + e.getMessage());
            }
        } else {
            // A new keyword goes through insert, which also enforces the per-type cap.
            insert(info);
        }
    }
}
