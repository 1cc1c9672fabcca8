package com.aldemex.smart.vvmeeting.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.leo.model.User;
import com.aldemex.smart.vvmeeting.MyApplication;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Stores the signed-in user and keeps the application's copy in step with it.
 */
@EBean
public class UserDAO {

    @RootContext
    public Context context;

    @App
    public MyApplication app;

    public Dao<UserPO, Long> dao;

    @AfterInject
    public void afterInject() {
        try {
            dao = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class).getDao(UserPO.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the user the server returned and makes it the application's user.
     */
    public void insertOrUpdate(User user) {
        if (user == null) {
            return;
        }
        UserPO userPO = new UserPO();
        userPO.setId(user.getId());
        userPO.setToken(user.getToken());
        userPO.setCn(user.getCn());
        userPO.setSmartAdaccount(user.getSmartAdaccount());
        userPO.setSmartEmpstatus(user.getSmartEmpstatus());
        userPO.setMobile(user.getMobile());
        userPO.setMail(user.getMail());
        userPO.setSmartGender(user.getSmartGender());
        userPO.setSmartStatus(user.getSmartStatus());
        userPO.setCreateTimestamp(user.getCreateTimestamp());
        userPO.setModifyTimestamp(user.getModifyTimestamp());
        userPO.setDepartmentNumber(user.getDepartmentNumber());
        userPO.setDepartmentName(user.getDepartmentName());
        userPO.setSmartAlias(user.getSmartAlias());
        userPO.setEmployeeNumber(user.getEmployeeNumber());
        userPO.setCustomizedCompany(user.getCustomizedCompany());
        userPO.setTitle(user.getTitle());
        userPO.setZoomPassword(user.getZoomPassword());
        userPO.setPmi(user.getPmi());
        userPO.setPmiPassword(user.getPmiPassword());
        userPO.setDisablePmiPassword(user.getDisablePmiPassword());
        userPO.setQsId(user.getQsId());
        userPO.setQsPassword(user.getQsPassword());
        userPO.setQsPmi(user.getQsPmi());
        userPO.setQsPmiMasterPassword(user.getQsPmiMasterPassword());
        updateUser(userPO);
    }

    public void updateUser(UserPO userPO) {
        try {
            dao.createOrUpdate(userPO);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        app.setUserPO(userPO);
        app.setZzyIsLogin(true);
    }
}
