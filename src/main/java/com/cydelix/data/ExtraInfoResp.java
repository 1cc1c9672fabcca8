/*
 * Holds the server's answer about a conference before joining: waiting-room and watchword
 * settings, video-conference mode, host and room identifiers, role, per-day start and end times,
 * join tags, and nested beans for conference properties and guest or audience settings. Apart from
 * getTags, every member only stores or returns a value, so a populated instance is read field by
 * field. Primitive fields read 0 when never set, so an absent value cannot be told apart from an
 * explicit 0, while object fields such as confProps, eventSettings and btpl read null. The nested
 * beans keep most switches as strings rather than ints.
 */
package com.cydelix.data;

import com.cydelix.meeting.bizeditor.data.Template;

import java.util.Arrays;
import java.util.List;

public class ExtraInfoResp {

  /**
   * waitingRoomWhoStay and useWaitingRoom share names with fields in JoinConferenceReq, whose
   * comments describe 0 and 1 values; here they are plain ints with no range check.
   */
  private int waitingRoomWhoStay;
  private int useWaitingRoom;
  private String eventWatchword;
  private int openWatchword;
  private int videoConferenceMode;
  private int remoteVideoConferenceRoomType;
  private int remoteVideoConferenceRoomErrorCode;
  private String virtualRoomBookUserId;
  private String hostUserId;
  private String hostOtherTempConferenceId;

  private int role;
  private int joinConfSelTag;// 是否显示标签界面 0-不显示，1-显示
  /**
   * Comma-separated list, read by getTags only while joinConfSelTag is 1.
   */
  private String joinConfTags;// 标签内容

  private long confStartTime;// 会议当日开始时间
  private long confEndTime;// 会议当日结束时间
  private long effectiveEndTime;

  private long timestamp;//当前时间戳

  /**
   * confProps, eventSettings and btpl are stored by reference, so a caller that edits the object
   * it passed in changes what the getters return.
   */
  private ConfPropsBean confProps;
  private String roomBuyUrl;// 免费升级账号url
  private EventSettingsBean eventSettings;

  private int parJoinConfLogined;// 用来判断用户是否已登陆 0:未登陆，1：已登陆

  /**
   * Kept by reference alongside usebtpl and btplRole; nothing in this class ties those two values
   * to whether btpl is null.
   */
  private Template btpl;
  private int usebtpl;
  private long btplRole;

  public ConfPropsBean getConfProps() {
    return confProps;
  }

  public void setConfProps(ConfPropsBean confProps) {
    this.confProps = confProps;
  }

  public int getRole() {
    return role;
  }

  /**
   * Any int is accepted; role is neither validated nor linked to btplRole, which is a long.
   */
  public void setRole(int role) {
    this.role = role;
  }

  public int getParJoinConfLogined() {
    return parJoinConfLogined;
  }

  public void setParJoinConfLogined(int parJoinConfLogined) {
    this.parJoinConfLogined = parJoinConfLogined;
  }

  public int getJoinConfSelTag() {
    return joinConfSelTag;
  }

  public void setJoinConfSelTag(int joinConfSelTag) {
    // Changing this flag alone changes what getTags returns: setting it to 1 while joinConfTags is
    // still null makes the next getTags call throw.
    this.joinConfSelTag = joinConfSelTag;
  }

  public String getJoinConfTags() {
    return joinConfTags;
  }

  public void setJoinConfTags(String joinConfTags) {
    // Stored as given; splitting happens on every getTags call, so each call builds a new list.
    this.joinConfTags = joinConfTags;
  }

  /**
   * Turns the stored tag string into a list when the tag screen flag is set, and otherwise returns
   * null. It reads joinConfSelTag and joinConfTags at call time, so both should be set before
   * calling. With joinConfSelTag at 1, joinConfTags must be non-null, because split is called on
   * it directly and a null string raises a NullPointerException.
   */
  public List<String> getTags() {
    // Stays null for any flag other than 1, including the default 0, so callers get null rather
    // than an empty list.
    List<String> list = null;
    if (joinConfSelTag == 1) {
      // Splits on every comma with no trimming and drops trailing empty pieces: "A, B" gives ["A",
      // " B"], "A,,B" gives ["A", "", "B"], "A,B," gives ["A", "B"], and an empty string gives a
      // single empty tag.
      String[] arr = joinConfTags.split(",");
      // Arrays.asList wraps the cloned array in a fixed-size list, so callers can set elements,
      // but add or remove throws UnsupportedOperationException.
      list = Arrays.asList(arr.clone());
    }
    return list;
  }

  public EventSettingsBean getEventSettings() {
    return eventSettings;
  }

  public void setEventSettings(EventSettingsBean eventSettings) {
    this.eventSettings = eventSettings;
  }

  public int getVideoConferenceMode() {
    return videoConferenceMode;
  }

  public void setVideoConferenceMode(int videoConferenceMode) {
    this.videoConferenceMode = videoConferenceMode;
  }

  public int getUseWaitingRoom() {
    return useWaitingRoom;
  }

  public void setUseWaitingRoom(int useWaitingRoom) {
    this.useWaitingRoom = useWaitingRoom;
  }

  public int getWaitingRoomWhoStay() {
    return waitingRoomWhoStay;
  }

  public void setWaitingRoomWhoStay(int waitingRoomWhoStay) {
    this.waitingRoomWhoStay = waitingRoomWhoStay;
  }

  public int getOpenWatchword() {
    return openWatchword;
  }

  public void setOpenWatchword(int openWatchword) {
    this.openWatchword = openWatchword;
  }

  public String getEventWatchword() {
    return eventWatchword;
  }

  public void setEventWatchword(String eventWatchword) {
    this.eventWatchword = eventWatchword;
  }

  public String getHostUserId() {
    return hostUserId;
  }

  public void setHostUserId(String hostUserId) {
    this.hostUserId = hostUserId;
  }

  public String getHostOtherTempConferenceId() {
    return hostOtherTempConferenceId;
  }

  public void setHostOtherTempConferenceId(String hostOtherTempConferenceId) {
    this.hostOtherTempConferenceId = hostOtherTempConferenceId;
  }


  public long getConfStartTime() {
    return confStartTime;
  }

  public void setConfStartTime(long confStartTime) {
    this.confStartTime = confStartTime;
  }

  public long getConfEndTime() {
    return confEndTime;
  }

  public void setConfEndTime(long confEndTime) {
    this.confEndTime = confEndTime;
  }

  public int getRemoteVideoConferenceRoomType() {
    return remoteVideoConferenceRoomType;
  }

  public void setRemoteVideoConferenceRoomType(int remoteVideoConferenceRoomType) {
    this.remoteVideoConferenceRoomType = remoteVideoConferenceRoomType;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getRemoteVideoConferenceRoomErrorCode() {
    return remoteVideoConferenceRoomErrorCode;
  }

  public void setRemoteVideoConferenceRoomErrorCode(int remoteVideoConferenceRoomErrorCode) {
    this.remoteVideoConferenceRoomErrorCode = remoteVideoConferenceRoomErrorCode;
  }

  public long getEffectiveEndTime() {
    return effectiveEndTime;
  }

  public void setEffectiveEndTime(long effectiveEndTime) {
    this.effectiveEndTime = effectiveEndTime;
  }

  public String getRoomBuyUrl() {
    return roomBuyUrl;
  }

  public void setRoomBuyUrl(String roomBuyUrl) {
    this.roomBuyUrl = roomBuyUrl;
  }

  public String getVirtualRoomBookUserId() {
    return virtualRoomBookUserId;
  }

  public void setVirtualRoomBookUserId(String virtualRoomBookUserId) {
    this.virtualRoomBookUserId = virtualRoomBookUserId;
  }

  /**
   * Network-side switches, all strings; its videoConferenceMode is a String separate from the
   * outer int field of the same name, and no code here keeps the two in step.
   */
  public static class NetBean {
    private String confMute;
    private String enableRelieveMute;
    private String showPreview;
    private String share;
    private String shareNotes;
    private String videoConferenceMode;
    private String showWholeAttendList;
    private String chat;
    private String isFreeChat;

    public String getConfMute() {
      return confMute;
    }

    public void setConfMute(String confMute) {
      this.confMute = confMute;
    }

    public String getEnableRelieveMute() {
      return enableRelieveMute;
    }

    public void setEnableRelieveMute(String enableRelieveMute) {
      this.enableRelieveMute = enableRelieveMute;
    }

    public String getVideoConferenceMode() {
      return videoConferenceMode;
    }

    public void setVideoConferenceMode(String videoConferenceMode) {
      this.videoConferenceMode = videoConferenceMode;
    }

    public String getShowPreview() {
      return showPreview;
    }

    public void setShowPreview(String showPreview) {
      this.showPreview = showPreview;
    }

    public String getShare() {
      return share;
    }

    public void setShare(String share) {
      this.share = share;
    }

    public String getShareNotes() {
      return shareNotes;
    }

    public void setShareNotes(String shareNotes) {
      this.shareNotes = shareNotes;
    }

    public String getShowWholeAttendList() {
      return showWholeAttendList;
    }

    public void setShowWholeAttendList(String showWholeAttendList) {
      this.showWholeAttendList = showWholeAttendList;
    }

    public String getChat() {
      return chat;
    }

    public void setChat(String chat) {
      this.chat = chat;
    }

    public String getIsFreeChat() {
      return isFreeChat;
    }

    public void setIsFreeChat(String isFreeChat) {
      this.isFreeChat = isFreeChat;
    }
  }

  /**
   * Phone-side counterpart holding only the two mute switches that NetBean also has.
   */
  public static class PhoneBean {
    private String confMute;
    private String enableRelieveMute;

    public String getConfMute() {
      return confMute;
    }

    public void setConfMute(String confMute) {
      this.confMute = confMute;
    }

    public String getEnableRelieveMute() {
      return enableRelieveMute;
    }

    public void setEnableRelieveMute(String enableRelieveMute) {
      this.enableRelieveMute = enableRelieveMute;
    }
  }

  /**
   * Pairs one PhoneBean with one NetBean; either may be null until set.
   */
  public static class PropertyBean {
    private PhoneBean phone;
    private NetBean net;

    public PhoneBean getPhone() {
      return phone;
    }

    public void setPhone(PhoneBean phone) {
      this.phone = phone;
    }

    public NetBean getNet() {
      return net;
    }

    public void setNet(NetBean net) {
      this.net = net;
    }
  }

  /**
   * Event settings with a join limit, a whitelist-verification switch, and two PropertyBean
   * groups, one for guests and one for the audience, each read independently.
   */
  public static class EventSettingsBean {
    private String join_limit;
    private String needVerifyWhiteList;

    public String getJoin_limit() {
      return join_limit;
    }

    public void setJoin_limit(String join_limit) {
      this.join_limit = join_limit;
    }

    public String getNeedVerifyWhiteList() {
      return needVerifyWhiteList;
    }

    public void setNeedVerifyWhiteList(String needVerifyWhiteList) {
      this.needVerifyWhiteList = needVerifyWhiteList;
    }

    /**
     * Both groups start null, so callers must check them before reaching phone or net settings.
     */
    private PropertyBean guest_properties;
    private PropertyBean audience_properties;

    public PropertyBean getGuest_properties() {
      return guest_properties;
    }

    public void setGuest_properties(PropertyBean guest_properties) {
      this.guest_properties = guest_properties;
    }

    public PropertyBean getAudience_properties() {
      return audience_properties;
    }

    public void setAudience_properties(PropertyBean audience_properties) {
      this.audience_properties = audience_properties;
    }
  }

  /**
   * Conference properties held as ints apart from hostsLayout, which is a string; all read 0 or
   * null until set.
   */
  public static class ConfPropsBean {
    private int confMode;
    private int passwordFlag;
    private String hostsLayout;
    private int watchMcuVideoMode;
    private int confNodeType;
    private int estimateSize;
    private int joinLogin;

    public int getConfNodeType() {
      return confNodeType;
    }

    public void setConfNodeType(int confNodeType) {
      this.confNodeType = confNodeType;
    }

    public int getEstimateSize() {
      return estimateSize;
    }

    public void setEstimateSize(int estimateSize) {
      this.estimateSize = estimateSize;
    }

    public int getWatchMcuVideoMode() {
      return watchMcuVideoMode;
    }

    public void setWatchMcuVideoMode(int watchMcuVideoMode) {
      this.watchMcuVideoMode = watchMcuVideoMode;
    }

    public String getHostsLayout() {
      return hostsLayout;
    }

    public void setHostsLayout(String hostsLayout) {
      this.hostsLayout = hostsLayout;
    }

    public int getJoinLogin() {
      return joinLogin;
    }

    public void setJoinLogin(int joinLogin) {
      this.joinLogin = joinLogin;
    }

    public int getConfMode() {
      return confMode;
    }

    public void setConfMode(int confMode) {
      this.confMode = confMode;
    }

    public int getPasswordFlag() {
      return passwordFlag;
    }

    public void setPasswordFlag(int passwordFlag) {
      this.passwordFlag = passwordFlag;
    }
  }


  /**
   * Holds the three manual-service switches described below as strings, each null until set.
   */
  public static class ManualServiceBean {
    /**
     * 暂停播放背景音乐
     */
    private String playBackMusic;
    /**
     * 请求人工问答帮助
     */
    private String confSecretaryQAHelp;
    /**
     * 请求人工广播帮助
     */
    private String confSecretaryBroadcast;

    public String getConfSecretaryQAHelp() {
      return confSecretaryQAHelp;
    }

    public void setConfSecretaryQAHelp(String confSecretaryQAHelp) {
      this.confSecretaryQAHelp = confSecretaryQAHelp;
    }

    public String getPlayBackMusic() {
      return playBackMusic;
    }

    public void setPlayBackMusic(String playBackMusic) {
      this.playBackMusic = playBackMusic;
    }

    public String getConfSecretaryBroadcast() {
      return confSecretaryBroadcast;
    }

    public void setConfSecretaryBroadcast(String confSecretaryBroadcast) {
      this.confSecretaryBroadcast = confSecretaryBroadcast;
    }
  }

  public int getUsebtpl() {
    return usebtpl;
  }

  public void setUsebtpl(int usebtpl) {
    this.usebtpl = usebtpl;
  }

  public Template getBtpl() {
    return btpl;
  }

  public void setBtpl(Template btpl) {
    this.btpl = btpl;
  }

  public long getBtplRole() {
    return btplRole;
  }

  public void setBtplRole(long btplRole) {
    this.btplRole = btplRole;
  }

}
