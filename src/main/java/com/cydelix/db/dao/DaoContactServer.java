/*
 * Stores synced contacts in a table through an ORMLite Dao that the constructor takes from the
 * app's database manager. Each method catches SQLException and logs it, so a failed call changes
 * nothing and returns the default value set before its try block. getContactServers reads the rows
 * sorted for alphabetical display. addContractLocal copies only the unmatched rows from
 * contact_local into contact_server, and deleteContactLocal removes rows whose status is "LOCAL".
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContactServer {

    public static final String tag = "DaoContactServer";

    public Context mContext = null;
    /**
     * Fetched once in the constructor; it stays null if getContractServerDao throws.
     */
    public Dao<BeanContactServer, Integer> mContactServerDao = null;

    public static DaoContactServer instance;

    public DaoContactServer(Context context) {
        mContext = context;
        try {
            mContactServerDao = TangSdkApp.getDbManager().getContractServerDao();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * Creates the shared instance on the first call only, so the context given on later calls is
     * ignored.
     */
    public static DaoContactServer getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoContactServer.class) {
                instance = new DaoContactServer(context);
            }
        }
        return instance;
    }

    /**
     * 保存联系人
     */
    public void addContactServer(BeanContactServer server) {
        try {
            // createOrUpdate inserts the bean when its id has no row yet and otherwise overwrites
            // the row with that id.
            mContactServerDao.createOrUpdate(server);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * 清除联系人
     */
    public void clearContactLocal() {
        try {
            // Empties every row of the table mapped by BeanContactServer, whatever its status.
            TableUtils.clearTable(mContactServerDao.getConnectionSource(), BeanContactServer.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * 获取按首字母排序的联系人
     */
    public List<BeanContactServer> getContactServers() {

        List<BeanContactServer> mlist = new ArrayList<BeanContactServer>();

        try {
            QueryBuilder<BeanContactServer, Integer> queryBuilder = mContactServerDao.queryBuilder();
            // szm is the main sort key and letters only breaks ties, both ascending; e.g. a row
            // with szm "A" comes before any row with szm "B", whatever their letters values.
            queryBuilder.orderBy("szm", true);
            queryBuilder.orderBy("letters", true);
            // If the query throws, mlist keeps the empty list created above, so callers get an
            // empty list and not null.
            mlist = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }

        return mlist;
    }

    public void deleteContactLocal() {

        try {
            DeleteBuilder<BeanContactServer, Integer> deleteBuilder = mContactServerDao.deleteBuilder();
            // Only rows whose status column equals "LOCAL" are removed; rows with any other status
            // remain.
            deleteBuilder.where().eq("status", "LOCAL");
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * 将未同步联系人表中、在已同步通讯录里没有对应记录（同姓名、同号码、同邮箱、同公司）的联系人写入已同步的通讯录
     */
    public void addContractLocal() {
        try {
            // The left join with "s.id is null" keeps only local rows that have no server row
            // equal on all four of name, phone, email and company. ifnull puts the same default on
            // both sides, so a NULL field matches a NULL field; plain NULL = NULL is never true in
            // SQL. E.g. a local row ("Li", NULL, NULL, NULL) that already exists on the server is
            // not copied again.
            String sql = "insert into contact_server(id,cId,name,nameAbb,phone,email,letters,company,szm,userId,avatar,rawDataId,status) " +
                    "select l.id,l.cId,l.name,l.nameAbb,l.phone,l.email,l.letters,l.company,l.szm,l.userId,l.avatar,l.rawDataId,l.status " +
                    "from contact_local l left join contact_server s on ifnull(s.name,\"\")=ifnull(l.name,\"\")" +
                    " and ifnull(s.phone,\"\")=ifnull(l.phone,\"\") and ifnull(s.email,\"\")=ifnull(l.email,\"\")" +
                    " and ifnull(s.company,\"\")=ifnull(l.company,\"\") where s.id is null";
            mContactServerDao.executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }
}
