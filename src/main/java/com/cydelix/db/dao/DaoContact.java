/*
 * Manages the contact table through an ORMLite DAO fetched once when the shared instance is built.
 * Rows carry a cId and a status string. getContactsByPage and getDiffCount select rows by these,
 * and setStatus2Server switches matching rows to SERVER. clearContact and addContractServer
 * together let the table be emptied and refilled from contact_server. Every SQL error is printed
 * and logged, leaving the method's default result.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContact {

    public Dao<BeanContact, Integer> mContactDao = null;
    /**
     * Holds the context passed to the first getInstance call; contexts passed later are not
     * stored.
     */
    public Context mContext = null;
    public static final String tag = "DaoContact";
    public static DaoContact instance;

    public DaoContact(Context context) {
        mContext = context;
        try {

            mContactDao = TangSdkApp.getDbManager().getContractDao();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public static DaoContact getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoContact.class) {
                instance = new DaoContact(context);
            }
        }
        return instance;
    }

    public void addContact(BeanContact contact) {
        try {
            mContactDao.createOrUpdate(contact);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public void clearContact() {

        try {
            // Deletes every row of contact, with no filter.
            mContactDao.executeRawNoArgs("delete from contact");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public void addContractServer() {
        try {
            // Copies every contact_server row into contact, column for column including id, in szm
            // then letters order. Nothing already in contact is removed first by this statement.
            mContactDao.executeRawNoArgs("insert into contact(id,cId,name,nameAbb,phone,email,letters,company,szm,userId,avatar,rawDataId,status) select id,cId,name,nameAbb,phone,email,letters,company,szm,userId,avatar,rawDataId,status from contact_server order by szm,letters");
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }

    }

    /**
     * Counts by loading all matching rows and taking the list size; returns 0 when the query
     * throws.
     */
    public long getDiffCount(int cId, String status) {
        long count = 0;
        try {

            QueryBuilder<BeanContact, Integer> qb = mContactDao.queryBuilder();
            qb.where().eq("cId", cId).and().eq("status", status);
            count = qb.query().size();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return count;
    }

    /**
     * Returns up to limit rows with cId 0 and status LOCAL, with no ordering or offset. Repeated
     * calls return the same rows until setStatus2Server moves them to SERVER.
     */
    public List<BeanContact> getContactsByPage(long limit) {

        List<BeanContact> beanContacts = new ArrayList<>();
        try {
            QueryBuilder<BeanContact, Integer> qb = mContactDao.queryBuilder();
            qb.where().eq("cId", 0).and().eq("status", "LOCAL");
            qb.limit(limit);
            beanContacts = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return beanContacts;
    }

    public void setStatus2Server(BeanContact contact) {
        if (contact == null) {
            return;
        }
        try {
            UpdateBuilder<BeanContact, Integer> ub = mContactDao.updateBuilder();
            ub.updateColumnValue("status", "SERVER");
            // Matches on phone, email and name together. Every row with the same three values
            // changes, and a row differing in any one of them is left as it is.
            ub.where().eq("phone", contact.getPhone()).and().eq("email", contact.getEmail()).and().eq("name", contact.getName());
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());

        }
    }

    /**
     * Prefix search: a row matches when name, phone or letters starts with the keyword, for
     * example keyword "zh" matching name "zhang". SelectArg binds each pattern as a parameter, and
     * at most 10 rows come back.
     */
    public List<BeanContact> searchKeyWorkd(String keyWorkd) {
        List<BeanContact> beanContacts = new ArrayList<>();
        try {
            QueryBuilder<BeanContact, Integer> queryBuilder = mContactDao.queryBuilder();
            queryBuilder.where().like("name", new SelectArg(keyWorkd + "%"))
                    .or().like("phone", new SelectArg(keyWorkd + "%")).or()
                    .like("letters", new SelectArg(keyWorkd + "%"));
            queryBuilder.limit(10L);
            beanContacts = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return beanContacts;
    }
}
