/*
 * Holds shared constants, and none of them run any logic. String keys name where session, device,
 * message-queue and user data are stored or passed. Numeric codes are compared against results
 * from meeting joins, contacts and the scan screen. Request codes and extras keys link activities,
 * and one mutable static holds the login state. All members are static, so their meaning lies
 * wholly in the code that reads them.
 */
package com.cydelix.tangmeeting.common;

/**
 * 常量类
 */
public final class Constants {
    public final static String TAG = "Constants";
    /**
     * A static final boolean is a compile-time constant, so javac copies its value into every
     * class that reads it and drops any if-branch it rules out. Changing it needs all of those
     * classes recompiled.
     */
    public final static boolean RELEASE = true;//TO DO:release版需要改为true
    /**
     * Package and launch-activity class names of other apps. The two launch-activity constants
     * hold the same string.
     */
    public static final String BEE_PACKAGENAME = "com.sellelor.uc";
    public static final String BEE_PACKAGENAME_LAUNCHACTIVITY = "com.sellelor.uc.activity.login.SplashActivity";
    public static final String SPACE_PACKAGENAME = "com.sellelor.calendar";
    public static final String SPACE_PACKAGENAME_LAUNCHACTIVITY = "com.sellelor.uc.activity.login.SplashActivity";

    /**
     * These are keys, not values: each GLOBAL_ string names the slot where one piece of session or
     * device state is stored or looked up. Two constants sharing a string would read and overwrite
     * the same entry.
     */
    public static final String GLOBAL_LOGIN_SESSIONID = "global_login_sessionid";
    public static final String GLOBAL_SESSION_COOKIE = "global_session_cookie";
    public static final String GLOBAL_RESOURCE_ID = "global_resource_id";
    public static final String GLOBAL_DEVICE_ID = "global_device_id";
    public static final String GLOBAL_NET_TYPE = "global_net_type";//网络类型
    public static final String GLOBAL_CLIENT_TYPE = "global_client_type";
    public static final String GLOBAL_CONFNET_TYPE = "global_confnet_type";
    public static final String GLOBAL_DEVICE_IMEI = "global_device_imei";
    public static final String GLOBAL_DEVICE_PHONENUM = "global_device_phone";
    public static final String GLOBAL_ACCESS_CONFERENCE = "global_access_conference";
    public static final String GLOBAL_CALENDAR_LAUNCH = "global_calendar_launch";
    public static final String GLOBAL_CALENDAR_LAUNCH_CONFID = "global_calendar_launch_confid";
    public static final String GLOBAL_COMPLETE_USERINFO = "global_complete_userinfo";
    public static final String GLOBAL_CUSTOM_CODE = "global_custom_code";
    public static final String GLOBAL_SYSTEM_SHARE_LAUNCH = "global_system_share_launch";
    public static final String GLOBAL_SYSTEM_SHARE_FILE_NAME = "global_system_share_file_name";
    public static final String GLOBAL_ADDRESSBOOK_NEEDUPDATE = "global_addressbook_needupdate";
    public static final String GLOBAL_MODIFY_INITIALPWD = "global_modify initialpwd";
    //MQ
    public static final String GLOBAL_MQSERVER_HOST = "global_mqserver_host";
    /**
     * Keys for the message-queue connection: master and slave hosts, user and password, routing
     * key, three exchanges and the consumer id.
     */
    public static final String GLOBAL_MQSERVER_MASTER = "global_mqserver_master";
    public static final String GLOBAL_MQSERVER_SLAVE = "global_mqserver_slave";
    public static final String GLOBAL_RABBITMQ_USER = "global_rabbitmq_user";
    public static final String GLOBAL_RABBITMQ_PWD = "global_rabbitmq_pwd";
    public static final String GLOBAL_ROUTING_KEY = "global_routing_key";
    public static final String GLOBAL_MQ_MSG_EXCHANGE = "global_rabbitmq_msg_exchange";
    public static final String GLOBAL_MQ_APNS_EXCHANGE = "global_rabbitmq_apns_exchange";
    public static final String GLOBAL_MQ_STATUS_EXCHANGE = "global_rabbitmq_status_exchange";
    public static final String GLOBAL_MQCONSUME_ID = "global_consume_id";

    /**
     * Keys for the per-user database and preference names, site id, login time and the cached
     * screen size in pixels.
     */
    public static final String GLOBAL_USER_DBNAME = "global_user_dbname";
    public static final String GLOBAL_USER_PREFNAME = "global_user_prefname";
    public static final String GLOBAL_USER_KEY = "global_user_key";
    public static final String GLOBAL_USER_SITEID = "global_user_siteid";
    public static final String GLOBAL_USER_LOGINTIME = "global_user_logintime";
    public static final String GLOBAL_SCREEN_WIDTHPX = "global_screen_widthpx";
    public static final String GLOBAL_SCREEN_HEIGTHPX = "global_screen_heigthpx";

    public static final String KEY_MEETING_SERVICE_URL = "meeting_service_url";
    public static final String KEY_BASE_URL = "key_base_url";

    public static final String KEY_HARDWARE_VERSION = "hardware_version";

    /**
     * 用户登录状态
     */
    public static int USER_LOGIN_STATE = 0;
    /**
     * These are the three values for USER_LOGIN_STATE above. That field is static but not final,
     * so it is one changeable value shared across the process, starting at STATE_NOT_CONNECT (0).
     */
    public static final int STATE_NOT_CONNECT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Codes are grouped by range: 15000s for joining a meeting, 17000s for entering it and
     * choosing the voice type, 40000s and 50000s for other checks, and 196608 upward for contacts.
     * Only SUCCESS is 0.
     */
    public static class ErrorCodeConstants {
        public static final int SUCCESS = 0;

        public static final int ERROR_AUDIO_MICRO = 40001;//可能音频设备限制，不允许打开麦克风

        public static final int ERROR_GET_MEETING_INFO_FAIL = 40011;//获取会议信息失败
        public static final int ERROR_SET_USER_CHOOSE_VOICE_TYPE = 17000; //用户选择调用方式（电脑还是电话）
        public static final int ERROR_JOINED_FAILED = 15000;

        public static final int ERROR_JOINED_FAILED_NETWORKCONNECTFAILED = 15001; //网络连接失败
        public static final int ERROR_JOINED_FAILED_NETWORKAUTHFAILED = 15002; //网络认证失败
        public static final int ERROR_JOINED_FAILED_GETCONFINFOFAILED = 15003;  //获取会议信息失败
        public static final int ERROR_JOINED_FAILED_GETUSERINFOFAILED = 15004;
        public static final int ERROR_JOINED_FAILED_NOAUDIOPERM = 15005;
        /**
         * JOIN_MEETING_CANCEL and ERROR_JOINED_FAILED_CANCEL both equal 15007. Any comparison
         * therefore treats them as one code, and a switch cannot list both as case labels.
         */
        public static final int JOIN_MEETING_CANCEL = 15007;
        public static final int ERROR_JOINED_FAILED_TIMEOUT = 15006;
        public static final int ERROR_JOINED_FAILED_GET_MEETING_INFO_FAILED = 15008;//上报入会信息失败
        public static final int JOIN_MEETING_LOGIN = 15009;

        public static final int ERROR_JOINED_FAILED_INVALIDE_PCODE = 50701;
        public static final int ERROR_JOINED_FAILED_TOO_MANY_USERS = 50715;
        public static final int ERROR_JOINED_CONF_SAFECONF_OVERSCALE = 50764;

        public static final int ERROR_ENTERING_MEETING = 17001;
        public static final int ERROR_EMPTY_CMDLINE = 40010;
        public static final int ERROR_JOINED_FAILED_JSON_ERROR=15011;
        public static final int ERROR_JOINED_FAILED_CANCEL = 15007; //加入会议取消
        public static final int ERROR_JOINED_FAILED_CALL_ERR = 15010; //呼叫取消
        public static final int ERROR_JOINED_FAILED_BY_TRAIL = 40013; // 试用流程，在真实会议服务器前提示加入会议失败

        public static final int ERROR_PARTICIPANT_NEED_LOGIN = 40000;//此会议需要登陆后才能参与
        public static final int ERROR_CONTAINS_SPECIAL_CHARACTERS = 40012;//用户名包含特殊字符
        public static final int ERROR_SYSTEM_X86 = 40020;//支持设备不支持x86系统的手机
        public static final int NOT_ALLOW_AMP_LOGIN = 52231;//游客账号不允许在amp登录会议，只能登录共享支持中心 txt.title.message.unsurported.visitor.account
        public static final int BALANCE_ENOUGH = 131089;
        public static final int SYSTEM_TIME_ERROR = 53040; //系统时间错误，登录时会提示
        public static final int FORCE_UPGRADE = 52229;//强制升级
        public static final int FORCE_UPGRADE_TOBEE = 55555;//强制升级
        public static final int FORCE_UPGRADE_TO_SPACE = 55566;//强制升级

        //meetingping 错误码
        public static final int MEETING_ERROR_VOIP_TIMEOUT = 0;
        /**
         * Ping codes start at 0, so MEETING_ERROR_VOIP_TIMEOUT has the same number as SUCCESS. A
         * bare int cannot tell them apart, so read these only where a ping result is handled.
         */
        public static final int MEETING_ERROR_LACK_AUDIO_PERM = 1;
        public static final int MEETING_ERROR_CALL_ERR = 2;

        /**
         * Contact errors here start at 196608 (0x30000). The Contacts class below reuses these
         * names with the values 14 to 17, so the enclosing class decides which number a name
         * means.
         */
        public static final int EMPTY_LOCAL_CONTACT = 196608;//本地通讯录为空
        public static final int UPLOAD_CONTACTS_NO_PERMISSION = 196609;
        public static final int READE_CONTACTS_NO_PERMISSION = 196610;
        public static final int UPLOAD_CONTACTS_FAILED = 196611;
        public static final int CONTACT_SHOULE_CON_SYNC = 196612;
        /**
         * This is the only negative code, and it sits outside every positive range above.
         */
        public static final int NetworkError = -1300;
    }

    /**
     * Request kinds 0 to 3 choose what happens after the local contacts load: nothing more,
     * upload, delete the server copy, or ask. Result codes run from 12 to 21.
     */
    public static class Contacts{
        public static final int REQ_LOAD_LOCAL_CONTACT = 0;
        public static final int REQ_LOAD_LCOAL_CONTACT_AND_UPLOAD = 1;
        public static final int REQ_LOAD_LCOAL_CONTACT_AND_DELETE_SERVER = 2;
        public static final int REQ_LOAD_LOCAL_CONTACT_AND_ASK = 3;

        public static final int UPLOAD_CONTACT_SUCCESS = 12;
        public static final int LOAD_LOCAL_CONTACT_SUCCESS = 13;

        public static final int UPLOAD_CONTACTS_NO_PERMISSION = 14;

        public static final int EMPTY_LOCAL_CONTACT = 15;

        public static final int READE_CONTACTS_NO_PERMISSION = 16;

        public static final int UPLOAD_CONTACTS_FAILED = 17;
        public static final int NO_SERVER_CONTACTS = 18;
        public static final int LOAD_SERVER_CONTACTS_FAILED = 19;
        public static final int DELETE_CONTACT_SUCCESS = 20;
        public static final int DELETE_CONTACT_FAILED = 21;
    }

    /**
     * A broadcast action string, followed by the two values that tell a receiver whether the
     * meeting was left (1) or ended (2).
     */
    public static final String ACTION_EXIT_MEETING = "com.sellelor.onemeeting.ExitMeeting";

    public static final int TYPE_EXIT_MEETING_LEAVE_CONF = 1;

    public static final int TYPE_EXIT_MEETING_END_CONF = 2;

    /**
     * QS Eye 扫描界面相关
     */
    public static final int REQ_CODE_QS_EYE_SCAN = 0x100;
    /**
     * Request codes 0x100 (256) and 0x101 (257) tell a scan started normally apart from one
     * started from a meeting. The extras keys below carry the IP, serial number, version and model
     * back, and result codes 10 to 12 mark a scan result, a nearby result and a close.
     */
    public static final int REQ_CODE_QS_EYE_SCAN_FROM_MEETING = 0x101;
    public static final String QS_EYE_SCAN_RESULT_IP = "qseye_ip";
    public static final String QS_EYE_SCAN_RESULT_SN = "qseye_sn";
    public static final String QS_EYE_SCAN_RESULT_VER = "qseye_version";
    public static final String QS_EYE_SCAN_RESULT_MODEL = "qseye_model";
    public static final int QS_EYE_SCAN_RESULT_CODE = 10;
    public static final int QS_EYE_NEARBY_RESULT_CODE = 11;
    public static final int QS_EYE_CLOSE_RESULT_CODE = 12;

    public static final String QS_APP_KEY = "YOUR_QS_APP_KEY";

}
