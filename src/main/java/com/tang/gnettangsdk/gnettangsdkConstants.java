/*
 * Exposes the native SDK's named constants to Java, filling every field at class initialization by
 * calling that field's own getter on gnettangsdkJNI. The values are defined only in native code,
 * so the Java side reads each one once and never spells out what it is. The String fields serve as
 * property, configuration, account and data-type keys, and the int fields serve as status results,
 * enumerated codes and limits. None of them is a compile-time constant, so none can appear as a
 * switch case label or be inlined into callers.
 */
package com.tang.gnettangsdk;

/**
 * Reading any field here initializes the whole interface, which runs every getter below in
 * declaration order. If one getter throws, that first access fails with
 * ExceptionInInitializerError and every later access fails with NoClassDefFoundError, so the
 * native methods behind gnettangsdkJNI must be linkable before any of these names is touched.
 * Implementing this interface only brings the names into scope and adds no state.
 */
public interface gnettangsdkConstants {
  /**
   * S_SUCCEED, S_OK and S_FALSE each come from a separate getter, so nothing on the Java side ties
   * them to one another or to fixed numbers. Compare results against these fields rather than
   * against literals such as 0 or 1.
   */
  public final static int S_SUCCEED = gnettangsdkJNI.S_SUCCEED_get();
  /**
   * The String keys starting here are objects returned from native code, so match them with
   * equals: == against a literal compares identity, not text.
   */
  public final static String PROP_NOTIFYEVENT = gnettangsdkJNI.PROP_NOTIFYEVENT_get();
  public final static String PROP_ISSESSIONREADY = gnettangsdkJNI.PROP_ISSESSIONREADY_get();
  public final static String PROP_CONFSTATUS = gnettangsdkJNI.PROP_CONFSTATUS_get();
  public final static String PROP_CONF_LOCKED = gnettangsdkJNI.PROP_CONF_LOCKED_get();
  public final static String PROP_IS_DATA_READY = gnettangsdkJNI.PROP_IS_DATA_READY_get();
  public final static String PROP_CONF_THEME = gnettangsdkJNI.PROP_CONF_THEME_get();
  public final static String PROP_UPDATE_USERDATA_OVER = gnettangsdkJNI.PROP_UPDATE_USERDATA_OVER_get();
  public final static String PROP_UPDATE_USERSTATUS = gnettangsdkJNI.PROP_UPDATE_USERSTATUS_get();
  public final static String PROP_UPDATE_DELTAUSERSTATUS = gnettangsdkJNI.PROP_UPDATE_DELTAUSERSTATUS_get();
  public final static String PROP_NETWORKQUALITY = gnettangsdkJNI.PROP_NETWORKQUALITY_get();
  public final static String PROP_NETTYPE = gnettangsdkJNI.PROP_NETTYPE_get();
  public final static String PROP_CONFTYPE = gnettangsdkJNI.PROP_CONFTYPE_get();
  /**
   * The CONF_ entries in this stretch are String keys like their neighbours, not numeric states,
   * so callers look them up by name.
   */
  public final static String PROP_CONF_CREATESESSIONREADY = gnettangsdkJNI.PROP_CONF_CREATESESSIONREADY_get();
  public final static String PROP_CONF_DOC_STATUS = gnettangsdkJNI.PROP_CONF_DOC_STATUS_get();
  public final static String PROP_CONF_WB_STATUS = gnettangsdkJNI.PROP_CONF_WB_STATUS_get();
  public final static String PROP_CONF_USER_AV_STATUSINITREADY = gnettangsdkJNI.PROP_CONF_USER_AV_STATUSINITREADY_get();
  public final static String PROP_NETWORK_CTS_CONNECTION_TYPE = gnettangsdkJNI.PROP_NETWORK_CTS_CONNECTION_TYPE_get();
  public final static String PROP_NETWORK_DTS_CONNECTION_TYPE = gnettangsdkJNI.PROP_NETWORK_DTS_CONNECTION_TYPE_get();
  public final static String PROP_READY_TO_LEAVE_CONF = gnettangsdkJNI.PROP_READY_TO_LEAVE_CONF_get();
  /**
   * Conference-type codes are plain ints known only at run time, so choose between them with
   * if/else or a Map lookup rather than switch.
   */
  public final static int CONFTYPE_PURE_PHONECONF = gnettangsdkJNI.CONFTYPE_PURE_PHONECONF_get();
  public final static int CONFTYPE_PURE_DATACONF = gnettangsdkJNI.CONFTYPE_PURE_DATACONF_get();
  public final static int CONFTYPE_DATAPHONECONF = gnettangsdkJNI.CONFTYPE_DATAPHONECONF_get();
  /**
   * Per-user property keys form a group separate from the conference keys above, although both
   * groups share the PROP_ prefix.
   */
  public final static String PROP_USERTYPE = gnettangsdkJNI.PROP_USERTYPE_get();
  public final static String PROP_CLIENTTYPE = gnettangsdkJNI.PROP_CLIENTTYPE_get();
  public final static String PROP_USERID = gnettangsdkJNI.PROP_USERID_get();
  public final static String PROP_USERNAME = gnettangsdkJNI.PROP_USERNAME_get();
  public final static String PROP_EMAIL = gnettangsdkJNI.PROP_EMAIL_get();
  public final static String PROP_MOBILE = gnettangsdkJNI.PROP_MOBILE_get();
  public final static String PROP_USERROLES = gnettangsdkJNI.PROP_USERROLES_get();
  public final static String PROP_USERROLE = gnettangsdkJNI.PROP_USERROLE_get();
  public final static String PROP_USERAUDIOSTATUS = gnettangsdkJNI.PROP_USERAUDIOSTATUS_get();
  public final static String PROP_PHONE_ISCORRIDOR = gnettangsdkJNI.PROP_PHONE_ISCORRIDOR_get();
  public final static String PROP_ISSPEAKING = gnettangsdkJNI.PROP_ISSPEAKING_get();
  public final static String PROP_PHONENUM = gnettangsdkJNI.PROP_PHONENUM_get();
  public final static String PROP_STATUS = gnettangsdkJNI.PROP_STATUS_get();
  public final static String PROP_VIDEOSHARESTATUS = gnettangsdkJNI.PROP_VIDEOSHARESTATUS_get();
  public final static String PROP_USER_RAWDATA = gnettangsdkJNI.PROP_USER_RAWDATA_get();
  /**
   * USER_PROP_CUSTOM_STR does not follow the PROP_ naming used by the other user keys, so a search
   * by prefix will not find it.
   */
  public final static String USER_PROP_CUSTOM_STR = gnettangsdkJNI.USER_PROP_CUSTOM_STR_get();
  /**
   * User-type and client-type codes are ints read one by one, so their numeric values and any
   * ordering between them are not visible here.
   */
  public final static int TANGUSERTYPE_DATAUSER = gnettangsdkJNI.TANGUSERTYPE_DATAUSER_get();
  public final static int TANGUSERTYPE_PHONEUSER = gnettangsdkJNI.TANGUSERTYPE_PHONEUSER_get();
  public final static int TANGCLIENTTYPE_PC = gnettangsdkJNI.TANGCLIENTTYPE_PC_get();
  public final static int TANGCLIENTTYPE_PUREPHONE = gnettangsdkJNI.TANGCLIENTTYPE_PUREPHONE_get();
  public final static int TANGCLIENTTYPE_MOBILE = gnettangsdkJNI.TANGCLIENTTYPE_MOBILE_get();
  /**
   * These role codes are separate getter results, and the Java side defines no ordering or bit
   * relation between them. Any combination, such as the one implied by TANGUSERROLE_PRESENTERHOST,
   * holds only if the native values make it so.
   */
  public final static int TNAGUSERROLE_NONE = gnettangsdkJNI.TNAGUSERROLE_NONE_get();
  public final static int TANGUSERROLE_GUEST = gnettangsdkJNI.TANGUSERROLE_GUEST_get();
  public final static int TANGUSERROLE_PRESENTER = gnettangsdkJNI.TANGUSERROLE_PRESENTER_get();
  public final static int TANGUSERROLE_HOST = gnettangsdkJNI.TANGUSERROLE_HOST_get();
  public final static int TANGUSERROLE_PRESENTERHOST = gnettangsdkJNI.TANGUSERROLE_PRESENTERHOST_get();
  /**
   * Audio-status codes come split by name into VOIP and PSTN variants, each from its own getter.
   * Code that groups them, for example treating every PSTN status alike, must list each field
   * explicitly.
   */
  public final static int TANGUSERAUDIOSTATUS_NONE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_NONE_get();
  public final static int TANGUSERAUDIOSTATUS_VOIPUNMUTE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPUNMUTE_get();
  public final static int TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF_get();
  public final static int TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST_get();
  public final static int TANGUSERAUDIOSTATUS_PSTNUNMUTE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNUNMUTE_get();
  public final static int TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF_get();
  public final static int TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST_get();
  public final static int TANGUSERAUDIOSTATUS_PSTNCALLING = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNCALLING_get();
  public final static int TANGUSERAUDIOSTATUS_PSTNCORRIDOR = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNCORRIDOR_get();
  /**
   * These two are int codes despite their PROP_ prefix, unlike the String PROP_ keys around them,
   * so they are compared as numbers rather than used as keys.
   */
  public final static int PROP_CONFSESSION_UI_NOTREADY = gnettangsdkJNI.PROP_CONFSESSION_UI_NOTREADY_get();
  public final static int PROP_CONFSESSION_UI_READY = gnettangsdkJNI.PROP_CONFSESSION_UI_READY_get();
  /**
   * Audio property keys use the PROP_AUDIO_ prefix and are Strings like the general PROP_ keys.
   */
  public final static String PROP_AUDIO_NOTIFYEVENT = gnettangsdkJNI.PROP_AUDIO_NOTIFYEVENT_get();
  public final static String PROP_AUDIO_CONFERMUTESTATUS = gnettangsdkJNI.PROP_AUDIO_CONFERMUTESTATUS_get();
  public final static String PROP_AUDIO_NETWORKQUALITY = gnettangsdkJNI.PROP_AUDIO_NETWORKQUALITY_get();
  public final static String PROP_AUDIO_WIZARDMICLEVEL = gnettangsdkJNI.PROP_AUDIO_WIZARDMICLEVEL_get();
  public final static String PROP_AUDIO_WIZARDSPEAKERLEVEL = gnettangsdkJNI.PROP_AUDIO_WIZARDSPEAKERLEVEL_get();
  public final static String PROP_AUDIO_MICVOLUME = gnettangsdkJNI.PROP_AUDIO_MICVOLUME_get();
  public final static String PROP_AUDIO_SPEAKERVOLUME = gnettangsdkJNI.PROP_AUDIO_SPEAKERVOLUME_get();
  public final static String PROP_AUDIO_AFTERMUTE_JOIN = gnettangsdkJNI.PROP_AUDIO_AFTERMUTE_JOIN_get();
  public final static String PROP_AUDIO_LOUDSPEAKERSTATUS = gnettangsdkJNI.PROP_AUDIO_LOUDSPEAKERSTATUS_get();
  public final static String PROP_AUDIO_PHONE_CONF_RECORD = gnettangsdkJNI.PROP_AUDIO_PHONE_CONF_RECORD_get();
  public final static String PROP_AUDIO_ISSERVICEREADY = gnettangsdkJNI.PROP_AUDIO_ISSERVICEREADY_get();
  /**
   * The chat keys name record status, error details and message parts. PROP_CHAT_MESSAGES and the
   * PROP_CHAT_MESSAGE_ keys after it are separate Strings, so each message field is looked up by
   * its own key.
   */
  public final static String PROP_CHAT_RECORD_STATUS = gnettangsdkJNI.PROP_CHAT_RECORD_STATUS_get();
  public final static String PROP_CHAT_ERROR_OPERATION = gnettangsdkJNI.PROP_CHAT_ERROR_OPERATION_get();
  public final static String PROP_CHAT_ERROR_INFO = gnettangsdkJNI.PROP_CHAT_ERROR_INFO_get();
  public final static String PROP_CHAT_ERROR_ID = gnettangsdkJNI.PROP_CHAT_ERROR_ID_get();
  public final static String PROP_CHAT_MESSAGES = gnettangsdkJNI.PROP_CHAT_MESSAGES_get();
  public final static String PROP_CHAT_MESSAGE_TYPE = gnettangsdkJNI.PROP_CHAT_MESSAGE_TYPE_get();
  public final static String PROP_CHAT_MESSAGE_LOCALTIME = gnettangsdkJNI.PROP_CHAT_MESSAGE_LOCALTIME_get();
  public final static String PROP_CHAT_MESSAGE_TIMESTAMP = gnettangsdkJNI.PROP_CHAT_MESSAGE_TIMESTAMP_get();
  public final static String PROP_CHAT_MESSAGE_SENDER_NAME = gnettangsdkJNI.PROP_CHAT_MESSAGE_SENDER_NAME_get();
  public final static String PROP_CHAT_MESSAGE_SENDER_ID = gnettangsdkJNI.PROP_CHAT_MESSAGE_SENDER_ID_get();
  public final static String PROP_CHAT_MESSAGE_RECEIVER_NAME = gnettangsdkJNI.PROP_CHAT_MESSAGE_RECEIVER_NAME_get();
  public final static String PROP_CHAT_MESSAGE_RECEIVER_ID = gnettangsdkJNI.PROP_CHAT_MESSAGE_RECEIVER_ID_get();
  public final static String PROP_CHAT_MESSAGE_CONTENT = gnettangsdkJNI.PROP_CHAT_MESSAGE_CONTENT_get();
  /**
   * Chat message-type codes are ints, unlike the chat keys just above, and are compared by value.
   */
  public final static int TANGCHAT_MSGTYPE_PUBLIC = gnettangsdkJNI.TANGCHAT_MSGTYPE_PUBLIC_get();
  public final static int TANGCHAT_MSGTYPE_PRIVATE = gnettangsdkJNI.TANGCHAT_MSGTYPE_PRIVATE_get();
  /**
   * Configuration names are Strings that callers pass as keys. The final entry here has a prefix
   * of its own, GNETTANG_PRIVATECONFIG_, and is kept apart from the GNETTANGCONFIG_ names.
   */
  public final static String GNETTANGCONFIG_SETRUNNINGMODE = gnettangsdkJNI.GNETTANGCONFIG_SETRUNNINGMODE_get();
  public final static String GNETTANGCONFIG_SETAPPLOGPATH = gnettangsdkJNI.GNETTANGCONFIG_SETAPPLOGPATH_get();
  public final static String GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME = gnettangsdkJNI.GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME_get();
  public final static String GNETTANGCONFIG_SETTHREADTYPE = gnettangsdkJNI.GNETTANGCONFIG_SETTHREADTYPE_get();
  public final static String GNETTANGCONFIG_SETCONFCONFIGPATH = gnettangsdkJNI.GNETTANGCONFIG_SETCONFCONFIGPATH_get();
  public final static String GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM = gnettangsdkJNI.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM_get();
  public final static String GNETTANG_PRIVATECONFIG_DESKTOP_SUPPORTS_ANNOTATION = gnettangsdkJNI.GNETTANG_PRIVATECONFIG_DESKTOP_SUPPORTS_ANNOTATION_get();
  /**
   * These status codes are fetched independently of S_SUCCEED above, so equality between any of
   * the three holds only if native code returns the same numbers.
   */
  public final static int S_OK = gnettangsdkJNI.S_OK_get();
  public final static int S_FALSE = gnettangsdkJNI.S_FALSE_get();
  /**
   * TANGSDK_MAX_USER_NAME is an int limit read from native code, so a length check against it uses
   * whatever value the native side reports.
   */
  public final static int TANGSDK_MAX_USER_NAME = gnettangsdkJNI.TANGSDK_MAX_USER_NAME_get();
  /**
   * Error codes follow, with one BASEERROR field per area: conference, audio, video, whiteboard,
   * document, desktop and chat, plus one with an empty area name. Whether the other codes are
   * offsets from these bases is fixed only by the native values, not by anything here.
   */
  public final static int TANGSDKERROR_COMMONERROR_MAXINDEX = gnettangsdkJNI.TANGSDKERROR_COMMONERROR_MAXINDEX_get();
  public final static int TANGSDKERROR_COMMON_CHANNELAUTH_FAILED = gnettangsdkJNI.TANGSDKERROR_COMMON_CHANNELAUTH_FAILED_get();
  public final static int TANGSDKERROR_CONF_BASEERROR = gnettangsdkJNI.TANGSDKERROR_CONF_BASEERROR_get();
  public final static int TANGSDKERROR_CONF_KICKOUTUSER_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_KICKOUTUSER_FAILED_get();
  public final static int TANGSDKERROR_CONF_LOCK_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_LOCK_FAILED_get();
  public final static int TANGSDKERROR_CONF_UNLOCK_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_UNLOCK_FAILED_get();
  public final static int TANGSDKERROR_CONF_ADDROLE_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_ADDROLE_FAILED_get();
  public final static int TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED_get();
  public final static int TANGSDKERROR_CONF_UPDATE_USERRAWDATA_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_UPDATE_USERRAWDATA_FAILED_get();
  public final static int TANGSDKERROR_CONF_UPDATE_USERCUSTOMSTR_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_UPDATE_USERCUSTOMSTR_FAILED_get();
  public final static int TANGSDKERROR_AUDIO_BASEERROR = gnettangsdkJNI.TANGSDKERROR_AUDIO_BASEERROR_get();
  public final static int TANGSDKERROR_VIDEO_BASEERROR = gnettangsdkJNI.TANGSDKERROR_VIDEO_BASEERROR_get();
  public final static int TANGSDKERROR_WB_BASEERROR = gnettangsdkJNI.TANGSDKERROR_WB_BASEERROR_get();
  public final static int TANGSDKERROR_DOC_BASEERROR = gnettangsdkJNI.TANGSDKERROR_DOC_BASEERROR_get();
  public final static int TANGSDKERROR_DESKTOP_BASEERROR = gnettangsdkJNI.TANGSDKERROR_DESKTOP_BASEERROR_get();
  public final static int TANGSDKERROR_CHAT_BASEERROR = gnettangsdkJNI.TANGSDKERROR_CHAT_BASEERROR_get();
  public final static int TANGSDKERROR__BASEERROR = gnettangsdkJNI.TANGSDKERROR__BASEERROR_get();
  /**
   * TMC_ACCOUNT_ keys name account fields, password entries among them, and are Strings like the
   * other keys.
   */
  public final static String TMC_ACCOUNT_LOGINTYPE = gnettangsdkJNI.TMC_ACCOUNT_LOGINTYPE_get();
  public final static String TMC_ACCOUNT_SITE = gnettangsdkJNI.TMC_ACCOUNT_SITE_get();
  public final static String TMC_ACCOUNT_ACCOUNTID = gnettangsdkJNI.TMC_ACCOUNT_ACCOUNTID_get();
  public final static String TMC_ACCOUNT_USERNAME = gnettangsdkJNI.TMC_ACCOUNT_USERNAME_get();
  public final static String TMC_ACCOUNT_EMAIL = gnettangsdkJNI.TMC_ACCOUNT_EMAIL_get();
  public final static String TMC_ACCOUNT_MOBILEPHONE = gnettangsdkJNI.TMC_ACCOUNT_MOBILEPHONE_get();
  public final static String TMC_ACCOUNT_PASSWORD = gnettangsdkJNI.TMC_ACCOUNT_PASSWORD_get();
  public final static String TMC_ACCOUNT_COUNTRYCODE = gnettangsdkJNI.TMC_ACCOUNT_COUNTRYCODE_get();
  public final static String TMC_MEETING_PASSWORD = gnettangsdkJNI.TMC_MEETING_PASSWORD_get();
  /**
   * The TMC_DATATYPE_ keys come largely in singular and plural pairs, such as DOCENTITY and
   * DOCENTITIES, and each pair member is a distinct String.
   */
  public final static String TMC_DATATYPE_USERROLE = gnettangsdkJNI.TMC_DATATYPE_USERROLE_get();
  public final static String TMC_DATATYPE_USERDATA = gnettangsdkJNI.TMC_DATATYPE_USERDATA_get();
  public final static String TMC_DATATYPE_USERLIST = gnettangsdkJNI.TMC_DATATYPE_USERLIST_get();
  public final static String TMC_DATATYPE_PHONEUSERDATA = gnettangsdkJNI.TMC_DATATYPE_PHONEUSERDATA_get();
  public final static String TMC_DATATYPE_PHONEUSERLIST = gnettangsdkJNI.TMC_DATATYPE_PHONEUSERLIST_get();
  public final static String TMC_DATATYPE_DOCENTITY = gnettangsdkJNI.TMC_DATATYPE_DOCENTITY_get();
  public final static String TMC_DATATYPE_DOCENTITIES = gnettangsdkJNI.TMC_DATATYPE_DOCENTITIES_get();
  public final static String TMC_DATATYPE_UPLOADTASKENTITY = gnettangsdkJNI.TMC_DATATYPE_UPLOADTASKENTITY_get();
  public final static String TMC_DATATYPE_UPLOADTASKENTITIES = gnettangsdkJNI.TMC_DATATYPE_UPLOADTASKENTITIES_get();
  /**
   * These keys carry NODE_NAME or POS in their names, and the position keys are separate
   * horizontal and vertical entries.
   */
  public final static String TMC_DOC_NAME_NODE_NAME = gnettangsdkJNI.TMC_DOC_NAME_NODE_NAME_get();
  public final static String TMC_SCALING_NODE_NAME = gnettangsdkJNI.TMC_SCALING_NODE_NAME_get();
  public final static String TMC_SHARE_USER_ID_NODE_NAME = gnettangsdkJNI.TMC_SHARE_USER_ID_NODE_NAME_get();
  public final static String TMC_CURRENT_PAGE_ID_NODE_NAME = gnettangsdkJNI.TMC_CURRENT_PAGE_ID_NODE_NAME_get();
  public final static String TMC_HORIZON_POS = gnettangsdkJNI.TMC_HORIZON_POS_get();
  public final static String TMC_VERTICAL_POS = gnettangsdkJNI.TMC_VERTICAL_POS_get();
  public final static String TMC_PAGE_COUNT_NODE_NAME = gnettangsdkJNI.TMC_PAGE_COUNT_NODE_NAME_get();
  public final static String TMC_READY_PAGE_COUNT_NODE_NAME = gnettangsdkJNI.TMC_READY_PAGE_COUNT_NODE_NAME_get();
  public final static String TMC_SERVICE_STATUS_NODE_NAME = gnettangsdkJNI.TMC_SERVICE_STATUS_NODE_NAME_get();
  public final static String TMC_RECORDER_STATUS_NODE_NAME = gnettangsdkJNI.TMC_RECORDER_STATUS_NODE_NAME_get();
  /**
   * The whiteboard and desktop keys close the TMC_ group, and the desktop width and height are
   * separate String keys.
   */
  public final static String TMC_WHITEBOARD_INSTANCE_LIST = gnettangsdkJNI.TMC_WHITEBOARD_INSTANCE_LIST_get();
  public final static String TMC_DESKTOP_SERVICE_STATUS = gnettangsdkJNI.TMC_DESKTOP_SERVICE_STATUS_get();
  public final static String TMC_DESKTOP_RECORD_STATUS = gnettangsdkJNI.TMC_DESKTOP_RECORD_STATUS_get();
  public final static String TMC_DESKTOP_SHARE_USER_ID = gnettangsdkJNI.TMC_DESKTOP_SHARE_USER_ID_get();
  public final static String TMC_DESKTOP_WIDTH = gnettangsdkJNI.TMC_DESKTOP_WIDTH_get();
  public final static String TMC_DESKTOP_HEIGHT = gnettangsdkJNI.TMC_DESKTOP_HEIGHT_get();
  public final static String TMC_DESKTOP_SHOW_VIEWER = gnettangsdkJNI.TMC_DESKTOP_SHOW_VIEWER_get();
  /**
   * These two PROP_ keys sit after the TMC_ group, so their getters run last during
   * initialization.
   */
  public final static String PROP_PHONE_ISBAND = gnettangsdkJNI.PROP_PHONE_ISBAND_get();
  public final static String PROP_ISSERVICEREADY = gnettangsdkJNI.PROP_ISSERVICEREADY_get();
}
