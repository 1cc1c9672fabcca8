/*
 * Caches the conference's participants in two views kept in step: an ordered list for display and
 * a map keyed by user id for lookup. The Conference from init must be set before any call that
 * walks the SDK user list, namely updateUser with a negative index, refreshAllUserIndex and
 * checkForSdk. updateUser adds or looks up single users, removeUser drops them from both views,
 * and checkForSdk rebuilds both views from the SDK's current user order. Each cached user also
 * carries its list index, which refreshAllUserIndex resyncs with the SDK positions.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.IGNetTangUser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 保存会议各种数据缓存的类,可以在此类实现一些方法如：
 * 排序，增加，删除，查找，权限更新等操作
 */
public class MainBusinessCache {
    public static final String tag = "MainBusinessCache";
    /**
     * Ordered view; getAllUserList hands out this same instance, while getAllUserListClone returns
     * a shallow copy.
     */
    public List<CbTangUser> m_confUserList = new LinkedList<>();         // 会议所有用户列表,这个是最常用的
    /**
     * Lookup by user id; it must hold the same CbTangUser objects as the list, since removeUser
     * and checkForSdk edit both.
     */
    public Map<Long, CbTangUser> m_confUserMap = new HashMap<>();              // 会议所有用户列表,
    public Conference m_conference;
    public CbConfProperty m_confProperty = null;                // 参会前的会议属性

    public void init(Conference conf) {
        m_conference = conf;
    }

    /**
     * 增加人，基本不用判断权限
     */
    public CbTangUser updateUser(IGNetTangUser user, CbTangUser.PropertyChangeType propName, int listIndex) {
        if (null == user) {
            LogUtil.w(tag, "updateUser() null==user!");
            return null;
        }

        final long userId = user.getUserID();
        String sPropName = propName == null ? "null" : propName.name();
        LogUtil.d(tag, "updateUser() userID=" + userId + ",userName=" + user.getUserName() + ",propName=" + sPropName);
        // already exist in cache
        CbTangUser cuser = null;
        // There are three cases. A cached user is returned for the caller to update. An uncached
        // user with a property change is ignored and null is returned. An uncached user with a
        // null propName is created and appended to both views.
        if (m_confUserMap.containsKey(userId)) {
            cuser = m_confUserMap.get(userId);
            LogUtil.d(tag, "updateUser() userID=" + userId + ",update it");
        } else if (propName != null) {                                  // not in cache, but is a property change!
            LogUtil.d(tag, "updateUser() userID=" + userId + ", userPropChange() no add to cache");
            return null;                                                // no add to cache
        } else {
            // A negative listIndex means the position is unknown: the user gets the current list
            // size, then refreshAllUserIndex replaces every index with the SDK order; e.g. with
            // three cached users, a new user gets index 3 until refreshed.
            cuser = CbTangUser.makeUser(user, listIndex >= 0 ? listIndex : m_confUserList.size());
            m_confUserMap.put(userId, cuser);
            m_confUserList.add(cuser);
            if (listIndex < 0) {
                refreshAllUserIndex();
            }
            LogUtil.d(tag, "updateUser() userID=" + userId + ",add it");
        }
        return cuser;
    }

    /**
     * 刷新所有的参会人的＂列表＂位置
     */
    private void refreshAllUserIndex() {
        String tag_short = "refreshAllUserIndex";

        // Walks the SDK's users by position and writes each position into the matching cached
        // user; SDK users absent from the map are only logged.
        final long user_count = m_conference.getUserCount();
        for (int i = 0; i < user_count; ++i) {
            IGNetTangUser user = m_conference.getUserByIndex(i);
            if (null == user) {
                LogUtil.e(tag, tag_short + "() null==user, i=" + i);
                continue;
            }

            final long userid = user.getUserID();

            if (m_confUserMap.containsKey(userid)) {
                CbTangUser cuser = m_confUserMap.get(userid);
                if (null == cuser) {
                    LogUtil.e(tag, tag_short + "() null==cuser, userid=" + userid);
                    continue;
                }
                cuser.setIndex(i);
            } else {
                LogUtil.e(tag, tag_short + "() not containsKey, userid=" + userid);
            }
        }
    }

    /**
     * Finds or creates the cached user and sets its index, touching only the map; checkForSdk
     * rebuilds the list from the returned users.
     */
    private CbTangUser updateUserInMap(IGNetTangUser user, int listIndex) {
        if (null == user) {
            return null;
        }

        final long userId = user.getUserID();
        // already exist in cache
        CbTangUser cuser = null;
        if (m_confUserMap.containsKey(userId)) {
            cuser = m_confUserMap.get(userId);
            cuser.setIndex(listIndex);
        } else {
            cuser = CbTangUser.makeUser(user, listIndex);
            m_confUserMap.put(userId, cuser);
        }
        return cuser;
    }

    public CbTangUser removeUser(IGNetTangUser user) {
        if (null == user) {
            return null;
        }
        return removeUser(user.getUserID());
    }

    public CbTangUser removeUser(long userId) {
        LogUtil.d(tag, "removeUser() userId=" + userId + ",before remove listSize=" + m_confUserList.size());
        // Linear search; only the first list entry with this id is removed, then the map entry, so
        // the two views stay in step.
        for (int i = 0; i < m_confUserList.size(); i++) {
            if (m_confUserList.get(i).getUserId() == userId) {
                m_confUserList.remove(i);
                LogUtil.d(tag, "removeUser() userId=" + userId + ",m_confUserList's index=" + i);
                break;
            }
        }
        debug_print_all_list();
        if (m_confUserMap.containsKey(userId)) {
            return m_confUserMap.remove(userId);
        } else {
            LogUtil.d(tag, "removeUser() userId=" + userId + ",not find in cache!");
            return null;
        }
    }

    public CbTangUser getUserById(long userId) {
        CbTangUser cbTangUser = null;
        if (m_confUserMap.containsKey(userId)) {
            cbTangUser = m_confUserMap.get(userId);
        }
        return cbTangUser;
    }

    public CbTangUser getUserByIdSimple(long userId) {
        if (m_confUserMap.containsKey(userId)) {
            return m_confUserMap.get(userId);
        }
        return null;
    }

    /**
     * 内存直接返回
     */
    public List<CbTangUser> getAllUserList() {
        return m_confUserList;
    }

    /**
     * 内存遍历返回
     */
    public List<CbTangUser> getAllUserListClone() {
        List<CbTangUser> rstList = new LinkedList<>();
        for (CbTangUser user : m_confUserList) {
            rstList.add(user);
        }
        return rstList;
    }

    /**
     * 对于从sdk过来的接口, 需要更新的, 一般会增删改
     * 增加: 发现sdk有,而cache没有,加入
     * 删除: 发现本地有,而sdk已经没有的,
     * 改:   本地已经有了,更新他
     */
    public void checkForSdk() {
        long sdk_usr_cnt = m_conference.getUserCount();
        long cache_cnt = m_confUserMap.size();

        String logstr = "checkForSdk() refresh cache!";
        logstr += " sdk_usr_cnt=" + sdk_usr_cnt + ",cache_cnt=" + cache_cnt;
        LogUtil.i(tag, logstr);

        m_confUserList.clear();
        // With an empty cache, updateUser with index i creates each user and appends it to both
        // views, so list position matches SDK position without a refresh.
        if (0 == cache_cnt) {
            for (int i = 0; i < sdk_usr_cnt; ++i) {
                IGNetTangUser tangUser = m_conference.getUserByIndex(i);
                updateUser(tangUser, null, i);
            }
        } else {
            for (int i = 0; i < sdk_usr_cnt; ++i) {
                // update all;
                CbTangUser user = updateUserInMap(m_conference.getUserByIndex(i), i);
                if (null != user) {
                    m_confUserList.add(user);
                }
            }
            //also update the map
            m_confUserMap.clear();
            for (CbTangUser user : m_confUserList) {
                m_confUserMap.put(user.getUserId(), user);
            }
        }
    }

    public void clear() {
        m_confUserMap.clear();
        m_confUserList.clear();
    }

    private void debug_print_all_list() {

    }

}
