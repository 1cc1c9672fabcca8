/*
 * Holds a conference's state as read from an IGNetTangConference. init fills a new object with
 * eight properties through one reused variant. updateByPropChanged then applies one change at a
 * time: it copies the old variant into the matching ...Old field and the new variant into the
 * current field. Only the field selected by the change type is touched, so an Old field stays at
 * zero, false or null until its property has changed once. The static constants give names to
 * numeric conference-status and mute-all values.
 */
package com.cydelix.client.bean;

import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangConference;

public class CbConfProperty {

    public static final long CONF_STATUS_INIT = 0;

    public static final long CONF_STATUS_STOP = 1;

    public static final long CONF_STATUS_START = 2;

    public static final long CONF_STATUS_END = 3;

    public static final long MUTE_ALL = 1;
    public static final long NO_MUTE_ALL = 0;

    /**
     * Records which property the latest init or updateByPropChanged call concerned; both set it
     * unconditionally.
     */
    public ConfPropertyChangeType propChangeType;

    public long userId;

    /**
     * Kept as the raw unsigned value; isConfDataReady() turns it into a boolean.
     */
    public long isConfDataReady;
    public long ConfStatus;
    public String confTitle;

    public boolean isUserDataReady;
    public long confLocked;
    public long muteStatus;

    public long networkQuality;

    /**
     * The Old fields are written only by updateByPropChanged for their own change type and are
     * never set by init.
     */
    public long ConfStatusOld;
    public String confTitleOld;
    public long isConfDataReadyOld;

    public boolean isUserDataReadyOld;
    public long confLockedOld;
    public long muteStatusOld;


    public long networkQualityOld;


    public enum ConfPropertyChangeType {
        none,
        chgNetworkQuality,
        chgUserDataReady,
        chgConfTitle,
        chgConfDataReady,
        chgConfStatus,
        chgConfLocked,
        chgConferMuteStatus
    }

    /**
     * Each property is copied into its field right after it is read, because the next
     * getPropertyValue call overwrites the shared variant. userId has no Old counterpart and is
     * never changed by updateByPropChanged.
     */
    public static CbConfProperty init(IGNetTangConference conference, ConfPropertyChangeType propChangeType) {
        CbConfProperty confProperty = new CbConfProperty();

        CGNetTangVariant propertyValue = new CGNetTangVariant();
        conference.getPropertyValue("userId", propertyValue);
        confProperty.userId = propertyValue.getUintVal();

        conference.getPropertyValue("confStatus", propertyValue);
        confProperty.ConfStatus = propertyValue.getUintVal();

        conference.getPropertyValue("isConfDataReady", propertyValue);
        confProperty.isConfDataReady = propertyValue.getUintVal();

        conference.getPropertyValue("confTitle", propertyValue);
        confProperty.confTitle = propertyValue.getPUtf8Val();

        conference.getPropertyValue("isUserDataReady", propertyValue);
        confProperty.isUserDataReady = propertyValue.getBoolVal();

        conference.getPropertyValue("networkQuality", propertyValue);
        confProperty.networkQuality = propertyValue.getUintVal();

        conference.getPropertyValue("confLocked", propertyValue);
        confProperty.confLocked = propertyValue.getUintVal();

        // The SDK key "conferMuteStatus" is stored in muteStatus, and its change type is
        // chgConferMuteStatus.
        conference.getPropertyValue("conferMuteStatus", propertyValue);
        confProperty.muteStatus = propertyValue.getUintVal();

        confProperty.propChangeType = propChangeType;

        return confProperty;
    }

    /**
     * propChangeType must not be null, since a switch on a null enum throws NullPointerException.
     * For every handled type both variants are dereferenced, so both must be non-null. The none
     * type, and any type not listed, only records the type and leaves the values alone. Example:
     * chgConfLocked with old 0 and new 1 gives confLockedOld 0 and confLocked 1, and every other
     * field keeps its value.
     */
    public void updateByPropChanged(CGNetTangVariant oldPropertyValue, CGNetTangVariant newPropertyValue, ConfPropertyChangeType propChangeType) {
        this.propChangeType = propChangeType;
        switch (propChangeType) {
            case chgConfDataReady:
                this.isConfDataReadyOld = oldPropertyValue.getUintVal();
                this.isConfDataReady = newPropertyValue.getUintVal();
                break;
            case chgConfStatus:
                this.ConfStatusOld = oldPropertyValue.getUintVal();
                this.ConfStatus = newPropertyValue.getUintVal();
                break;
            case chgConfTitle:
                this.confTitleOld = oldPropertyValue.getPUtf8Val();
                this.confTitle = newPropertyValue.getPUtf8Val();
                break;
            case chgUserDataReady:
                this.isUserDataReadyOld = oldPropertyValue.getBoolVal();
                this.isUserDataReady = newPropertyValue.getBoolVal();
                break;
            case chgNetworkQuality:
                this.networkQualityOld = oldPropertyValue.getUintVal();
                this.networkQuality = newPropertyValue.getUintVal();
                break;
            case chgConfLocked:
                this.confLockedOld = oldPropertyValue.getUintVal();
                this.confLocked = newPropertyValue.getUintVal();
                break;
            case chgConferMuteStatus:
                this.muteStatusOld = oldPropertyValue.getUintVal();
                this.muteStatus = newPropertyValue.getUintVal();
                break;

            default:
                break;
        }
    }

    /**
     * 会议基本信息是否可用
     */
    public boolean isConfDataReady() {
        // Only the raw value 1 counts as ready; 0 or any other value gives false.
        return 1 == isConfDataReady;
    }

    /**
     * 会议当前状态 参考 confStatus
     */
    public long getConfStatus() {
        return ConfStatus;
    }

    /**
     * 会议标题
     */
    public String getConfTitle() {
        return confTitle;
    }

    /**
     * 当前会议网络质量
     */
    public long getNetworkQuality() {
        return networkQuality;
    }

    /**
     * 会议用户自己的信息
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 会议中的用户信息是否准备好
     */
    public boolean isUserDataReady() {
        return isUserDataReady;
    }

    public ConfPropertyChangeType getPropChangeType() {
        return propChangeType;
    }

    /**
     * 会议锁定状态
     */
    public long getConfLocked() {
        return confLocked;
    }

    public long getMuteStatus() {
        return muteStatus;
    }

    /**
     * Each Old getter returns a meaningful value only after an update of the matching change type.
     */
    public long getConfLockedOld() {
        return confLockedOld;
    }

    public long getConfStatusOld() {
        return ConfStatusOld;
    }

    public String getConfTitleOld() {
        return confTitleOld;
    }

    public long getIsConfDataReadyOld() {
        return isConfDataReadyOld;
    }

    public boolean isUserDataReadyOld() {
        return isUserDataReadyOld;
    }

    public long getMuteStatusOld() {
        return muteStatusOld;
    }

    public long getNetworkQualityOld() {
        return networkQualityOld;
    }
}
