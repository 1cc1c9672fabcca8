package com.aldemex.smart.vvmeeting.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The meeting numbers joined before, kept per meeting engine, newest first.
 */
@EBean
public class JoinHistoryDao {

    @RootContext
    public Context context;

    @Pref
    public MyPref_ pref;

    public Dao<JoinHistoryPO, Long> dao;

    @AfterInject
    public void afterInject() {
        try {
            dao = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class).getDao(JoinHistoryPO.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The history of the current engine.
     */
    public List<JoinHistoryPO> getJoinHistoryByType() {
        try {
            return dao.queryBuilder().orderBy("joinTime", false)
                    .where().eq("type", pref.engine().get()).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Records a joined meeting number under the current engine; a number already there moves to
     * the top.
     */
    public void saveJoinHistory(String meetingNo) {
        try {
            DeleteBuilder<JoinHistoryPO, Long> delete = dao.deleteBuilder();
            delete.where().eq("type", pref.engine().get()).and().eq("meetingNO", meetingNo);
            delete.delete();
            JoinHistoryPO po = new JoinHistoryPO();
            po.setMeetingNO(meetingNo);
            po.setType(pref.engine().get());
            po.setJoinTime(System.currentTimeMillis());
            dao.create(po);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void clearMeetingHistory() {
        try {
            DeleteBuilder<JoinHistoryPO, Long> delete = dao.deleteBuilder();
            delete.where().eq("type", pref.engine().get());
            delete.delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
