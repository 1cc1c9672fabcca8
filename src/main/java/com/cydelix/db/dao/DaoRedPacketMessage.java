/*
 * Stores red-packet messages in the red_packet table through an ORMLite Dao, and looks them up by
 * the order_no column rather than the integer id. One lazily created instance holds the Dao that
 * every method shares, so callers go through getInstance and then insert, change single columns,
 * look up or clear rows. Each update method matches every row with the given order number and
 * writes one column. Database errors are logged and become false or null instead of being thrown.
 */
package com.cydelix.db.dao;

import com.sellelor.common.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.DatabaseManager;
import com.cydelix.db.bean.BeanRedPacketMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * 此类用来对红包数据库进行操作
 */
public class DaoRedPacketMessage {
    public static final String TAG = "DaoRedPacketMessage";
    /**
     * Created on the first getInstance call and reused afterwards, so all callers share one Dao.
     */
    private static DaoRedPacketMessage instance = null;
    /**
     * Stays null if the constructor's getRedPacketDao call throws, since that exception is only
     * logged.
     */
    private Dao<BeanRedPacketMessage, Integer> mRedpacketDao = null;

    private DaoRedPacketMessage() {
        try {
            // A new DatabaseManager is built from the application context held by
            // TangSdkApp.INSTANCE only to obtain the red-packet Dao.
            mRedpacketDao = new DatabaseManager(TangSdkApp.getAppContext()).getRedPacketDao();
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static DaoRedPacketMessage getInstance() {
        if (null == instance) {
            instance = new DaoRedPacketMessage();
        }
        return instance;
    }

    public void insert(BeanRedPacketMessage bean) {
        try {
            // The bean is written as given; a SQLException is logged and the caller gets no sign
            // of the failure.
            mRedpacketDao.create(bean);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void delete() {
        try {
            // Raw SQL that clears every row of red_packet with no filter; failures are only
            // printed, not logged through LogUtil.
            mRedpacketDao.executeRaw("delete from red_packet");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 更新红包已打开状态
    public boolean updateOpenStatus(String orderNum, boolean isOpened) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            updateBuilder.updateColumnValue("opened", isOpened);
            // update() returns the number of rows changed, so true means at least one row with
            // this order_no existed; an unknown order number gives 0 and false, as in every setter
            // below.
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    // 更新红包已接收状态
    public boolean updateReceiveStatus(String orderNum, boolean isReceived) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            updateBuilder.updateColumnValue("received", isReceived);
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    // 更新红包失败状态
    public boolean updateFailStatus(String orderNum, boolean isFailed) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            updateBuilder.updateColumnValue("fail", isFailed);
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    //更新子单号
    public boolean updateChildOrder(String orderNum, String childOrder) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            updateBuilder.updateColumnValue("child_order", childOrder);
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    // 更新实际领取金额
    public boolean updateReceivedAmount(String orderNum, long receivedAmount) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            // As in the other setters, every row carrying this order_no gets the amount, so
            // several rows sharing the number would all change.
            updateBuilder.updateColumnValue("received_amount", receivedAmount);
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    // 更新红包二维码
    public boolean updateQrCode(String orderNum, String qrCode) {
        try {
            UpdateBuilder<BeanRedPacketMessage, Integer> updateBuilder = mRedpacketDao.updateBuilder();
            updateBuilder.where().eq("order_no", orderNum);
            updateBuilder.updateColumnValue("qr_code", qrCode);
            int count = updateBuilder.update();
            return (count >= 1);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    // 查找指定订单号的红包消息
    public BeanRedPacketMessage select(String orderNum) {
        // A null order number returns early without touching the database.
        if (null == orderNum) {
            return null;
        }
        try {
            QueryBuilder<BeanRedPacketMessage, Integer> queryBuilder = mRedpacketDao.queryBuilder();
            queryBuilder.where().eq("order_no", orderNum);
            List<BeanRedPacketMessage> list = queryBuilder.query();
            if (list.isEmpty()) {
                return null;
            }
            // If several rows share the order number, only the first the query returns is used; an
            // empty result and a SQLException both give null.
            return list.get(0);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }
}
