/*
 * Tracks which participants are currently speaking and broadcasts the set as comma-separated user
 * ids. updateSpeakingUserList is fed each user state change. A speaking user is added at once,
 * while a silent one is removed only after DELAY_MS without a new speaking report, through a
 * removal runnable posted on the main looper. SpeakingBean objects are recycled through tempQueue:
 * removeSpeakingUser, clear and the delayed runnable put beans there, and getNewBean takes them
 * back out.
 */
package com.cydelix.client.tangsdkwapper;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.IGNetTangUser;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeakingStateMgr {
    public static final String tag = "SpeakingStateMgr";
    public static final int DELAY_MS = 2000;                                   //2s，即按照sdk回调不说话2s才认为没有说话，客户端才移除id

    public Handler mHandler;
    /**
     * One bean per speaking user; the map is concurrent so it can be changed while
     * notifySpeakingNamesChanged iterates it.
     */
    public ConcurrentHashMap<Long, SpeakingBean> speakingUserMap = new ConcurrentHashMap<>();
    /**
     * Pool of beans no longer in the map, reused by getNewBean.
     */
    public ConcurrentLinkedQueue<SpeakingBean> tempQueue = new ConcurrentLinkedQueue<>();

    public void clear() {
        // All beans are recycled and their posted remove runnables are cancelled.
        Iterator iter = speakingUserMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            SpeakingBean bean = (SpeakingBean) entry.getValue();
            // Cancel first so a pending removal cannot run on a bean that has gone back to the
            // pool.
            getHandler().removeCallbacks(bean.getRunnable());
            tempQueue.add(bean);
        }
        speakingUserMap.clear();
    }

    /**
     * 插入或者移除用户id,并广播给上层
     */
    public void updateSpeakingUserList(IGNetTangUser user) {

        CbTangUser cbUser = CbTangUser.makeUser(user, -1);
        long userId = user.getUserID();

        // The name is broadcast on every speaking report, even for users already in the map.
        if (CbTangUser.IsSpeaking.isSpeaking(user)) {
            // 每次更新名字
            MainBusiness.getInstance().broadcastAudio("onCbSpeakingNamesChanged", cbUser.getUserName().trim());

            if (speakingUserMap.containsKey(userId)) {
                SpeakingBean tempBean = speakingUserMap.get(userId);
                // A new speaking report cancels any pending delayed removal, so the user stays
                // listed; no ids are broadcast since the set is unchanged.
                getHandler().removeCallbacks(tempBean.getRunnable());
                LogUtil.d(tag, "updateSpeakingUserList() userId=" + userId + ",name=" + tempBean.getName() + ",speaking,cancel timer");
                return;
            }
            SpeakingBean bean = getNewBean(userId, cbUser.getUserName().trim());
            speakingUserMap.put(userId, bean);
            notifySpeakingNamesChanged();

            LogUtil.d(tag, "updateSpeakingUserList() ADD: userId=" + userId + ",name=" + user.getUserName() + ",change to speaking");
        } else {
            /**
             * bSpeaking为false不立即从队列中移除，无论静音还是不发言，会出现一直保持bSpeaking为false的状态导致用户id被移除，
             * 而这个时候服务器是没法判断客户端listview名字移除状态的.
             * 采取延时处理的方式，延时DELAY_MS(2000ms)再移除
             */
            delayRemoveSpeakingUser(userId);
        }
    }

    public void removeSpeakingUser(long userId) {
        LogUtil.d(tag, "removeSpeakingUser() DEL: userId=" + userId);
        // Immediate removal, bypassing DELAY_MS; the bean's pending runnable is cancelled before
        // the bean is pooled.
        SpeakingBean bean = speakingUserMap.remove(userId);
        if (null == bean) {
            LogUtil.d(tag, "removeSpeakingUser() null==bean userId=" + userId);
            return;
        }
        getHandler().removeCallbacks(bean.getRunnable());
        tempQueue.add(bean);
        notifySpeakingNamesChanged();
    }

    private boolean delayRemoveSpeakingUser(long userId) {
        LogUtil.d(tag, "delayRemoveSpeakingUser() userId=" + userId);
        if (speakingUserMap.containsKey(userId)) {
            SpeakingBean bean = speakingUserMap.get(userId);
            if( null == bean ){
                LogUtil.d(tag, "delayRemoveSpeakingUser() null==bean");
                return false;
            }
            LogUtil.d(tag, "delayRemoveSpeakingUser() begin timer,name=" + bean.getName() + ",DELAY_MS=" + DELAY_MS);
            // Removal happens on the main looper after 2000 ms unless a speaking report cancels it
            // first; users not in the map are ignored.
            getHandler().postDelayed(bean.getRunnable(), DELAY_MS);
            return true;
        } else {
            LogUtil.d(tag, "delayRemoveSpeakingUser() not in map, userId=" + userId);
        }
        return false;
    }

    private void notifySpeakingNamesChanged() {
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<Long, SpeakingBean>> iterator = speakingUserMap.entrySet().iterator();
        while (iterator.hasNext()) {
            SpeakingBean bean = iterator.next().getValue();
            /**
             * 此id对应的用户可能已被移除,为了安全，这里判断此id是否仍在缓存中,
             * 不在则从说话列表中移除.
             */
            long id = bean.getUserId();
            // Ids for which MainBusiness.getUserByID returns null are dropped from the map here
            // rather than broadcast; e.g. speaking ids 5 and 9 with 9 gone yield 5.
            if (null == MainBusiness.getInstance().getUserByID(id)) {
                speakingUserMap.remove(id);
                LogUtil.d(tag, "notifySpeakingNamesChanged() not in cache, so DEL: userId=" + id);
                continue;
            }
            buffer.append(bean.getUserId());
            buffer.append(",");
        }
        // Drops the trailing comma; an empty map broadcasts no ids.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        LogUtil.d(tag, "notifySpeakingNamesChanged() ids=[" + buffer.toString() + "]");
        MainBusiness.getInstance().broadcastAudio("onCbSpeakingIdsChanged", buffer.toString());
    }

    /**
     * 优先复用tempQueue中的bean,没有则新建
     */
    private SpeakingBean getNewBean(long key, String name) {
        // A pooled bean keeps its removal runnable, which reads the bean's fields when it runs and
        // so acts on the new user after init.
        SpeakingBean bean = tempQueue.poll();
        if (null == bean) {
            bean = new SpeakingBean(key, name);
        } else {
            bean.init(key, name);
        }
        return bean;
    }

    private Handler getHandler() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public class SpeakingBean {
        public long userId;
        public String name;
        public Runnable removeRunnable;

        public SpeakingBean(long userId, String name) {
            init(userId, name);
        }

        public void init(long userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public Runnable getRunnable() {
            if (null == removeRunnable) {
                removeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // If the user is already gone from the map, the runnable does nothing.
                        SpeakingBean tempBean = speakingUserMap.remove(userId);
                        if( null == tempBean ){
                            return;
                        }
                        tempQueue.add(tempBean);
                        LogUtil.d(tag, "runnable() DEL: userId=" + userId + ",name=" + name + ",change to mute");
                        notifySpeakingNamesChanged();
                    }
                };
            }
            return removeRunnable;
        }
    }
}
