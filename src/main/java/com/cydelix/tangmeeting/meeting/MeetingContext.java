/*
 * Process-wide holder for the state of the meeting in progress. It keeps flags for the
 * loudspeaker, chat dot, user list and PSTN handling, the kick and finish-event markers, the last
 * secondary data with the time it arrived, the join time and a market message. context() creates
 * the instance lazily and release() drops it, so the next context() call starts again from the
 * field defaults. Loudspeaker status lives in SharedUtils rather than in a field, so it survives
 * release(). The fields are public, so they can also be written without their setters.
 */
package com.cydelix.tangmeeting.meeting;

import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.market.MarketMessage;
import com.cydelix.tangmeeting.util.SharedUtils;

/**
 * description：会议Activity的上下文context，当前会议页面的基本数据和方法存放在这
 */

public class MeetingContext {
    
    /**
     * Written in context() under the class lock and cleared by release(); volatile lets other
     * threads see a newly built instance without taking the lock.
     */
    public static volatile MeetingContext instance;
    public boolean loudspeakerHandled = false;
    public boolean chatDotHandled = false;
    public boolean accountApplied = true;
    public boolean showAllChatDot = true;
    public boolean hasAllChatMessage = false;
    public boolean showCompanyContactsUI = true;
    public boolean isPstnCalling = false;
    public boolean needRecoveryLoudspeaker = false;
    public boolean isKicked = false;
    public SecondaryDataResp secondaryData;
    public long secondaryDataTime;
    public boolean needPostFinishMeetingEvent = false;
    /**
     * Stays -1 until setJoinConfTime is called.
     */
    public long joinConfTime = -1;
    public MarketMessage marketMessage;
    
    /**
     * 是否已经显示过免费会议倒计时
     */
    public boolean hasShowFreeCountDown = false;
    
    /**
     * After release(), the next call builds a new instance and every flag returns to its default;
     * for example, hasShowFreeCountDown is false again, so the free prompt can fire again.
     */
    public static MeetingContext context() {
        // Double-checked lazy creation; the field is volatile.
        if (instance == null) {
            synchronized (MeetingContext.class) {
                if (instance == null) {
                    LogUtil.i("MeetingContext", "init()");
                    instance = new MeetingContext();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only clears the static reference: a caller still holding the old instance keeps reading and
     * writing it, and the stored loudspeaker preferences stay.
     */
    public void release() {
        instance = null;
    }
    
    public boolean isLoudspeakerHandled() {
        return false;
    }
    
    public void setLoudspeakerHandled() {
        // Persists under the key "loudspeakerHandled" in SharedUtils and leaves the
        // loudspeakerHandled field unchanged.
        SharedUtils.put("loudspeakerHandled", true);
    }
    
    public void setLoudspeakerStatus(boolean open) {
        SharedUtils.put("loudspeakerStatus", open);
    }
    
    public boolean getLoudspeakerStatus() {
        // The stored value comes back as an Object and is cast to Boolean; it is false when
        // nothing has been saved.
        return (Boolean) SharedUtils.get("loudspeakerStatus", false);
    }
    
    public void setChatDotHandled(boolean chatDotHandled) {
        this.chatDotHandled = chatDotHandled;
    }
    
    public boolean isChatDotHandled() {
        return chatDotHandled;
    }
    
    public void setAccountApplied(boolean accountApplied) {
        this.accountApplied = accountApplied;
    }
    
    public boolean isAccountApplied() {
        return accountApplied;
    }
    
    public void setShowAllChatDot(boolean showAllChatDot) {
        this.showAllChatDot = showAllChatDot;
    }
    
    public boolean isShowAllChatDot() {
        return showAllChatDot;
    }
    
    public void setHasAllChatMessage(boolean hasAllChatMessage) {
        this.hasAllChatMessage = hasAllChatMessage;
    }
    
    public boolean hasAllChatMessage() {
        return hasAllChatMessage;
    }
    
    public void setShowCompanyContactsUI(boolean showCompanyContactsUI) {
        this.showCompanyContactsUI = showCompanyContactsUI;
    }
    
    public boolean isShowCompanyContactsUI() {
        return showCompanyContactsUI;
    }
    
    public void setPstnCalling(boolean pstnCalling) {
        isPstnCalling = pstnCalling;
    }
    
    public boolean isPstnCalling() {
        return isPstnCalling;
    }
    
    public boolean isNeedRecoveryLoudspeaker() {
        return needRecoveryLoudspeaker;
    }
    
    public void setNeedRecoveryLoudspeaker(boolean needRecoveryLoudspeaker) {
        this.needRecoveryLoudspeaker = needRecoveryLoudspeaker;
    }
    
    /** 是否是被踢的*/
    public void setKicked(boolean kicked) {
        isKicked = kicked;
    }
    
    public boolean isKicked() {
        return isKicked;
    }
    
    public void setSecondaryData(SecondaryDataResp secondaryData) {
        this.secondaryData = secondaryData;
        // Setting the data through this method stamps the current wall-clock time, so
        // getSecondaryDataTime tells how old the data is; assigning the public field directly
        // skips the stamp.
        setSecondaryDataTime(System.currentTimeMillis());  //记录时间戳
    }
    
    public SecondaryDataResp getSecondaryData() {
        return secondaryData;
    }
    
    public void setSecondaryDataTime(long secondaryDataTime) {
        this.secondaryDataTime = secondaryDataTime;
    }
    
    public long getSecondaryDataTime() {
        return secondaryDataTime;
    }
    
    public void setNeedPostFinishMeetingEvent(boolean needPostFinishMeetingEvent) {
        this.needPostFinishMeetingEvent = needPostFinishMeetingEvent;
    }
    
    public boolean isNeedPostFinishMeetingEvent() {
        return needPostFinishMeetingEvent;
    }
    
    public void setJoinConfTime(long joinConfTime) {
        this.joinConfTime = joinConfTime;
    }
    
    public long getJoinConfTime() {
        return joinConfTime;
    }
    
    public void setHasShowFreeCountDown(boolean hasShowFreeCountDown) {
        this.hasShowFreeCountDown = hasShowFreeCountDown;
    }
    
    public boolean isHasShowFreeCountDown() {
        return hasShowFreeCountDown;
    }
    
    public MarketMessage getMarketMessage() {
        return marketMessage;
    }
    
    public void setMarketMessage(MarketMessage marketMessage) {
        this.marketMessage = marketMessage;
    }
    
}
