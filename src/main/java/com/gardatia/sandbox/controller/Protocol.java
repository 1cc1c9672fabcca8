/*
 * Defines the shared vocabulary of a message protocol between a client side and a controller.
 * Integer action codes say which operation is requested, and short string keys name the arguments
 * and results that travel with it, grouped by direction and topic in nested interfaces.
 * Client2Ctrl holds requests sent toward the controller with their keys, Ctrl2Client holds codes
 * going the other way, and AppCallBack, WeChat and AppGlobal hold sub-type numbers and keys for
 * particular payloads. Every member is an implicitly public static final compile-time constant
 * that Java inlines into the classes using it, so both ends must be rebuilt together whenever a
 * value changes.
 */
package com.gardatia.sandbox.controller;

/**
 * Holds no members of its own; code reaches the constants through the nested interfaces, for
 * example Protocol.Client2Ctrl.CLIENT_ACTION_LOGIN, without implementing anything.
 */
public interface Protocol {

    interface Common{
        String LOCAL_BROADCAST_PRE = "com.gardatia.vsa.CALL_";
        /**
         * Unlike LOCAL_BROADCAST_PRE above, which ends in an underscore and so reads as the fixed
         * front part of a longer name, this is a complete action string.
         */
        String ACTION_LOCAL_BROADCAST = "com.gardatia.emm.action.SDK_UPDATE";
    }

    /**
     * Mixes int action codes with the string keys their payloads use. Key strings are very short
     * and many repeat across actions ("p", "t", "e", "r", "s", "re"), so a key is unambiguous only
     * within the payload of one action, and two constants with the same string written into one
     * payload would overwrite each other.
     */
    interface Client2Ctrl{

        /**
         * The envelope keys from here to KEY_TS all start with "g_", which keeps them apart from
         * the short per-action keys such as "p" or "t", so both kinds can share one payload
         * without clashing.
         */
        String KEY_TYPE = "g_type";
        String KEY_PACKAGE = "g_pkg";
        String KEY_RETURN = "g_return";
        String KEY_NOTIFY = "g_notify";
        String KEY_VALUE = "g_val";
        String KEY_ERR_MSG = "g_err_msg";
        String KEY_ERR_CODE = "g_err_code";
        String KEY_TS = "g_ts";
        /**
         * Unlike the other KEY_ members this is an int, a status value that is compared against a
         * stored value rather than a string used to look one up.
         */
        int KEY_VALUE_OK = 0;
        String BUNDLE_KEY_RESULT = "r_t";

        /**
         * Action codes are not kept in numeric order: 4 here, 106 five lines on, 1 further down.
         * Before adding one, search the whole interface for its number, because a reused int would
         * make two actions indistinguishable to the receiver.
         */
        int CLIENT_ACTION_GET_APP_PERM = 4;
        /**
         * Package, path and client-id keys ("p", "t", "i") take the same strings as keys of other
         * actions, e.g. BUNDLE_KEY_ERASE_PKG and BUNDLE_KEY_DEBUG_TYPE, which is harmless only
         * while they stay in separate payloads.
         */
        String BUNDLE_KEY_CHECK_APP_PKGNAME = "p";
        String BUNDLE_KEY_CHECK_APP_PATH = "t";
        String BUNDLE_KEY_CHECK_APP_CLIENT_ID = "i";
        String BUNDLE_KEY_CHECK_APP_RESULT = "re";
        int CLIENT_ACTION_CHECK_APP_IS_SANDBOXAPP = 106;


        int CLIENT_ACTION_SET_CERT_MD5 = 59;
        /**
         * "c_m" is also the string of BUNDLE_KEY_CONFIG_MAP further down, so a certificate value
         * and a config map cannot both be placed under their keys in one payload.
         */
        String BUNDLE_KEY_CERT_MD5 = "c_m";

        int CLIENT_ACTION_SET_LOG_FLAG = 58;


        int CLIENT_ACTION_KEEP_ALIVE = 61;


         int CLIENT_ACTION_SET_ENGINE_DEBUG = 62;
         String BUNDLE_KEY_DEBUG_TYPE = "t";
         /**
          * Async and sync variants take adjacent codes: encrypt 63 and 64, decrypt 65 and 66. The
          * two result keys share "r", while the file keys differ ("e" versus "d").
          */
         int CLIENT_ACTION_ENCRYPT_FILE_ASYNC = 63;
         int CLIENT_ACTION_ENCRYPT_FILE_SYNC = 64;
         String BUNDLE_KEY_ENCRYPTED_FILE = "e";
         String BUNDLE_KEY_ENCRYPT_FILE_RESULT = "r";
         int CLIENT_ACTION_DECRYPT_FILE_ASYNC = 65;
         int CLIENT_ACTION_DECRYPT_FILE_SYNC = 66;
         String BUNDLE_KEY_DECRYPTED_FILE = "d";
         String BUNDLE_KEY_DECRYPT_FILE_RESULT = "r";
         int CLIENT_ACTION_GET_LATEST_APPS_USAGE_PATH = 73;
         int CLIENT_ACTION_CHECK_APP_IS_SANDBOXAPP_BY_PATH = 107;

         int CLIENT_ACTION_CLEAR_CERT_MD5 = 60;
         /**
          * Login keys "u", "e" and "q" are read against action 1; the "e" used for the reload flag
          * is the same string that launchers, library versions and install permission use under
          * their own actions.
          */
         int CLIENT_ACTION_LOGIN = 1;
         String BUNDLE_KEY_LOGIN_USER_NAME = "u";
         String BUNDLE_KEY_BOOLEAN_LOGIN_RELOAD = "e";
         String BUNDLE_KEY_CLIENT_INFO = "q";
         int CLIENT_ACTION_LOGOUT = 2;
         int CLIENT_ACTION_SET_STRATEGY = 3;
         String BUNDLE_KEY_CLIENT_ACTION_SET_STRATEGY_PKG = "p";
         String BUNDLE_KEY_CLIENT_ACTION_SET_STRATEGY_VER = "v";
        int CLIENT_ACTION_GET_APP_LAUNCHERS = 16;
        /**
         * Launcher and library-version results both use "e"; the gateway version uses "t", so it
         * can travel beside the library version in one result.
         */
        String BUNDLE_KEY_GET_APP_LAUNCHERS = "e";
        int CLIENT_ACTION_GET_SO_VERSION = 9;
        String BUNDLE_KEY_GET_SO_VERSION = "e";
        String BUNDLE_KEY_GET_GATEWAY_VERSION = "t";
        int CLIENT_ACTION_UPDATE_LIB = 10;
        /**
         * Code 122 sits among the single-digit codes; it is only its value, not its place here,
         * that the receiver sees.
         */
        int CLIENT_ACTION_GET_UPN_VERSION = 122;
        String BUNDLE_KEY_GET_UPN_VERSION = "e";
        String BUNDLE_KEY_UPDATE_LIB_SOURCE = "u_l_s";
        int CLIENT_ACTION_UPDATE_UDB = 94;
        String BUNDLE_KEY_UPDATE_UDB = "u_c_u";
        int CLIENT_ACTION_GET_APP_STATE = 11;
        String BUNDLE_KEY_GET_APP_STATE = "s";
        String BUNDLE_KEY_GET_APP_STATE_MEMORY = "m";
        String BUNDLE_KEY_GET_APP_STATE_RUN_TIME = "r";
        int CLIENT_ACTION_APP_INSTALL = 5;
        String BUNDLE_KEY_APP_INSTALL_PERMISSION = "e";
        int CLIENT_ACTION_APP_UNINSTALL = 6;
        int CLIENT_ACTION_APP_QUIT = 7;
        int CLIENT_ACTION_APP_START = 8;

        int CLIENT_ACTION_ENABLE_SANDBOX = 12;
        int CLIENT_ACTION_DISABLE_SANDBOX = 13;
        int CLIENT_ACTION_ERASE_APP = 14;
        String BUNDLE_KEY_ERASE_PKG = "p";
        String BUNDLE_KEY_ERASE_DATA_TYPE = "t";
        String BUNDLE_KEY_APP_ERASE_RESULT = "b";
        int CLIENT_ACTION_SET_SVR_HOLDER = 17;
        String BUNDLE_KEY_SET_SVR_HOLDER_PKGNAME = "p";
        String BUNDLE_KEY_SET_SVR_HOLDER_SVRNAME = "s";
        int CLIENT_ACTION_STOP_SVR_HOLDER = 18;
        int CLIENT_ACTION_CLEAR_KEYWORDS = 19;
        int CLIENT_ACTION_GET_FILE_STAT = 20;
        /**
         * File actions 20 to 24 share these keys: "p" for a single path, "s" and "d" for source
         * and destination in copy or move, and "ba" or "b" for byte-array or boolean results.
         */
        String BUNDLE_KEY_FILE_PATH = "p";
        String BUNDLE_KEY_FILE_OUT_PATH = "o_p";
        String BUNDLE_KEY_FILE_BYTE_ARRAY_RESULT = "ba";
        int CLIENT_ACTION_IS_FILE_EXISTS = 21;
        String BUNDLE_KEY_FILE_BOOL_RESULT = "b";
        int CLIENT_ACTION_DELETE_FILE = 22;
        int CLIENT_ACTION_COPY_FILE = 23;
        String BUNDLE_KEY_SOURCE_FILE = "s";
        String BUNDLE_KEY_DEST_FILE = "d";
        int CLIENT_ACTION_MOVE_FILE = 24;
        int CLIENT_ACTION_CLEAR_PERMISSION = 27;
        int CLIENT_ACTION_DELETE_SANDBOX = 28;
        int CLIENT_ACTION_SET_ENCRYPT_KEY = 29;
        int CLIENT_ACTION_CLEAR_ENCRYPT_KEY = 30;
        int CLIENT_ACTION_SHOW_VPN_DLG = 31;
        int CLIENT_ACTION_ENCRYPT_BYTE = 32;
        /**
         * Encrypt-byte keys carry an underscore ("e_d", "e_f", "e_r"), so they never equal the
         * one-letter keys used by the file encryption actions above.
         */
        String BUNDLE_KEY_ENCRYPT_DATA = "e_d";
        String BUNDLE_KEY_ENCRYPT_FIRST_BLOCK = "e_f";
        String BUNDLE_KEY_ENCRYPT_RESULT = "e_r";
        int CLIENT_ACTION_GET_APP_CONFIG = 33;
        /**
         * The applock keys reuse "s" twice (BUNDLE_KEY_APP_PERM_STRING and
         * BUNDLE_KEY_APPLOCK_ONOFF), so only one of those two can hold a value in any one payload.
         */
        String BUNDLE_KEY_APPLOCK_APP_PKG = "p";
        String BUNDLE_KEY_APPLOCK_APP_STATUS = "b";
        String BUNDLE_KEY_APPLOCK_FIRST_SET = "f";
        String BUNDLE_KEY_APP_PERM_STRING = "s";
        String BUNDLE_KEY_APPLOCK_ONOFF = "s";
        String BUNDLE_KEY_APPLOCK_FINISH_ACT = "a";
        String BUNDLE_KEY_APPLOCK_GESTURE_KEY = "k";
        String BUNDLE_KEY_APPLOCK_UNLOCK_TIME = "u";
        String BUNDLE_KEY_APPLOCK_LAST_VISIT_TIME = "t";
        String BUNDLE_KEY_APPLOCK_RESET_ERROR_COUNT = "e";
        String BUNDLE_KEY_APPLOCK_FIRST_SET_FP = "fp";
        String BUNDLE_KEY_APPLOCK_LOCK_STATUS = "lk_status";
        String BUNDLE_KEY_APPLOCK_MAX_ERR_TIMES = "m_e_t";
        String BUNDLE_KEY_APPLOCK_SANDBOX_LOGIN = "s_login";
        int CLIENT_ACTION_APPLOCK_GET_CONFIG = 69;
        int CLIENT_ACTION_APPLOCK_SET_CONFIG = 70;

        int CLIENT_ACTION_IMPORT_JSON = 41;
        int CLIENT_ACTION_IMPORT_JSON_CALLBACK = 49;
        String BUNDLE_KEY_JSON_FILE_PATH = "p";
        String BUNDLE_KEY_JSON_FILE_TYPE = "t";
        int CLIENT_ACTION_CLEAR_SSO_LIST = 42;
        int CLIENT_ACTION_SET_LOCATION = 43;
        String BUNDLE_KEY_LOC_LATITUDE = "l";
        String BUNDLE_KEY_LOC_LONGITUDE = "n";
        String BUNDLE_KEY_LOCATION_LATITUDE = "lt";
        String BUNDLE_KEY_LOCATION_LONGITUDE = "ll";
        String BUNDLE_KEY_LOCATION_ERROR_CODE = "lerr";
        int CLIENT_ACTION_SET_TOAST_TEXT = 44;
        String BUNDLE_KEY_TOAST_TEXT = "e";
        String BUNDLE_KEY_TOAST_TYPE = "t";
        String BUNDLE_KEY_TOAST_TEXT_TYPE_RES_NAME = "n";
        int CLIENT_ACTION_SET_REMOTE_TIME_BASE = 45;
        String BUNDLE_KEY_REMOTE_TIME_BASE = "t";
        int CLIENT_ACTION_OBSERVE_EVENT = 46;
        int CLIENT_ACTION_SET_ENCRYPT_MODE = 47;
        String BUNDLE_KEY_SET_KEY_TYPE_RES = "s_r";
        int CLIENT_ACTION_GET_ENCRYPT_BLOCK_SIZE = 48;
        String BUNDLE_KEY_ENCRYPT_BLOCK_SIZE = "b_s";
        int CLIENT_ACTION_SET_KEYWORD_TOKEN = 51;
        int CLIENT_ACTION_SET_VPN_BLOCK_RULE_FILE = 52;
        int CLIENT_ACTION_SET_BLOCK_CATEGORY = 53;
        String BUNDLE_KEY_BLOCK_CATEGORY = "b_c";
        int CLIENT_ACTION_SET_URL_LOGGABLE = 54;
        int CLIENT_ACTION_SET_URL_BLOCKABLE = 55;
        int CLIENT_ACTION_SET_PROTECT_FLAGS = 56;
        int CLIENT_ACTION_SET_PROTECT_ACTION = 57;
        int CLIENT_ACTION_SET_VPN_CONFIG = 67;
        String BUNDLE_KEY_VPN_TYPE = "t";
        String BUNDLE_KEY_VPN_USR = "u";
        String BUNDLE_KEY_VPN_PWD = "p";
        int CLIENT_ACTION_CLEAR_VPN_CONFIG = 68;
        /**
         * Despite the CLIENT_ACTION prefix this is a String key, not an int code; the same holds
         * for CLIENT_ACTION_APPS_USAGE_TYPE and its two neighbours further down.
         */
        String CLIENT_ACTION_CLEAR_VPN_TYPE = "t";
        int CLIENT_ACTION_SET_CLIENT_ID = 71;
        String BUNDLE_KEY_SET_CLIENT_ID_VALUE = "s";
        int CLIENT_ACTION_GET_CLIENT_ID = 72;
        String BUNDLE_KEY_GET_CLIENT_ID_VALUE = "g";
        String BUNDLE_KEY_SET_WATERMARK_TEXT_VALUE = "s";
        String BUNDLE_KEY_GET_WATERMARK_TEXT_VALUE = "g";
        int CLIENT_ACTION_APP_SHORTCUT = 83;
        String BUNDLE_KEY_APP_SHORTCUT_TYPE = "s";
        /**
         * Values 0 to 3 select a variant within the shortcut action; they overlap other action
         * codes numerically, so they have meaning only when read under that action.
         */
        int SHORTCUT_ACTION_TYPE_ADD_SHORTCUT = 0;
        int SHORTCUT_ACTION_TYPE_DELETE_SHORTCUT = 1;
        int SHORTCUT_ACTION_TYPE_ADD_ALL_SHORTCUT = 2;
        int SHORTCUT_ACTION_TYPE_DELETE_ALL_SHORTCUT = 3;
        int CLIENT_ACTION_SET_WATERMARK_INFO = 86;
        int CLIENT_ACTION_GET_WATERMARK_INFO = 87;
        int CLIENT_ACTION_CLEAR_WATERMARK_INFO = 88;
        int CLIENT_ACTION_GET_ENCRYPT_KEY = 89;
        String BUNDLE_KEY_GET_ENCRYPT_KEY = "e_k";
        int CLIENT_ACTION_GET_ENCRYPT_MODE = 90;
        int CLIENT_ACTION_SET_VPNSERVICE_WHITE_APP_LIST_INFO = 91;
        String BUNDLE_KEY_VPN_INFO_VPN_LIST = "v";
        int CLINET_ACTION_SET_WECHAT_LOGIN_ACCOUNT = 92;
        int CLINET_ACTION_GET_WECHAT_LOGIN_ACCOUNT = 93;
        String BUNDLE_KEY_WECHAT_LOGIN_ACCOUNT = "l_a";
        /**
         * Pull codes run 95 to 98 and push codes 99 to 102 in the same order (global, globals,
         * app, apps), so each push code equals its pull code plus 4, e.g. PULL_APP 97 and PUSH_APP
         * 101.
         */
        int CLIENT_ACTION_CONFIG_PULL_GLOBAL = 95;
        int CLIENT_ACTION_CONFIG_PULL_GLOBALS = 96;
        int CLIENT_ACTION_CONFIG_PULL_APP = 97;
        int CLIENT_ACTION_CONFIG_PULL_APPS = 98;
        int CLIENT_ACTION_CONFIG_PUSH_GLOBAL = 99;
        int CLIENT_ACTION_CONFIG_PUSH_GLOBALS = 100;
        int CLIENT_ACTION_CONFIG_PUSH_APP = 101;
        int CLIENT_ACTION_CONFIG_PUSH_APPS = 102;
        int CLIENT_ACTION_CHECK_APP_IS_FOREGROUND = 103;
        String BUNDLE_KEY_APP_IS_FOREGROUND = "r";
        int CLIENT_ACTION_NATIVE_ENCRYPT = 104;
        int CLIENT_ACTION_NATIVE_ENCRYPT_SET_TYPE = 105;
        String BUNDLE_KEY_NATIVE_ENCRYPT_TYPE = "t";
        String BUNDLE_KEY_NATIVE_ENCRYPT_KEY = "k";
        String BUNDLE_KEY_NATIVE_ENCRYPT_INPUT = "i";
        String BUNDLE_KEY_NATIVE_ENCRYPT_INPUT_OFFSET = "o";
        String BUNDLE_KEY_NATIVE_ENCRYPT_INPUT_LENGHT = "l";
        String BUNDLE_KEY_NATIVE_ENCRYPT_IS_FIRSTBLOCK = "is";
        /**
         * BUNDLE_KEY_NATIVE_ENCRYPT_RESULT and BUNDLE_KEY_NATIVE_ENCRYPT_KEY_RESULT share "re", so
         * a single result payload can carry only one of the two.
         */
        String BUNDLE_KEY_NATIVE_ENCRYPT_RESULT = "re";
        String BUNDLE_KEY_NATIVE_ENCRYPT_KEY_RESULT = "re";
        int CLIENT_ACTION_GET_SDK_SELF_FILES_DIR = 114;
        String BUNDLE_KEY_RESULT_SELF_FILES_DIR = "re";



         int CLIENT_ACTION_GET_APPLOCK_GESPASS = 117;
         String BUNDLE_KEY_RESULT_GESPASS = "r";


         int CLIENT_ACTION_STOP_ALL_APP_SOFT  = 116;

         int CLIENT_ACTION_GET_PERM_APPLOCK_STRING  = 115;

         String BUNDLE_KEY_GET_PERM_APPLOCK_ACTION = "act";

         String BUNDLE_KEY_GET_PERM_APPLOCK_CLS = "cls";

         String BUNDLE_KEY_GET_PERM_APPLOCK = "key";

         String BUNDLE_KEY_RESULT_PERM_APPLOCK = "r";

         String BUNDLE_KEY_APP_CUSTOM_CONFIG_CONTENT = "custom";

         String BUNDLE_KEY_APP_GLOBAL_CONFIG_CONTENT = "global";


         int CLIENT_ACTION_INTERPRET_DEX = 128;

         /**
          * The "in_dex" prefix keeps these four keys distinct from the short keys elsewhere.
          */
         String BUNDLE_KEY_INTERPRET_DEX = "in_dex";

         String BUNDLE_KEY_INTERPRET_DEX_RET = "in_dex_ret";

         String BUNDLE_KEY_INTERPRET_DEX_PKGNAME = "in_dex_pkgName";

         String BUNDLE_KEY_INTERPRET_DEX_APK_ID = "in_dex_apk_id";

         String BUNDLE_KEY_SYNC_PARCELABLE = "c";
         String BUNDLE_KEY_SYNC_PARCEL_BYTES = "bts";
         String BUNDLE_KEY_SYNC_STRING = "e_f_p";

         /**
          * These two keys name a messenger placed into a request and a binder returned in its
          * result, letting the two sides address each other directly after the first exchange.
          */
         String BUNDLE_KEY_REMOTE_CALL_MESSENGER = "call_messenger";
         String BUNDLE_RETURN_KEY_REMOTE_CALL_I_BINDER = "remote_binder";


         int CLIENT_ACTION_GET_SANDBOXLIST_APP = 118;
         String BUNDLE_KEY_RESULT_GET_APP_LIST = "l";

         int CLIENT_ACTION_GET_LATEST_SCREEN_CAPTURE = 119;

         int CLIENT_ACTION_SET_PERM_APPLOCK_STRING  = 120;

         int CLIENT_ACTION_SET_CLIENT_CONFIG = 121;

         int CLIENT_ACTION_START_APP_WORK = 123;
         /**
          * The four start-app-work result keys ("rsa", "rsco", "rsad", "rssa") are all different,
          * so one result can carry a code, data and string together.
          */
         String BUNDLE_KEY_RESULT_START_APP_WORK = "rsa";
         String BUNDLE_KEY_RESULT_START_APP_WORK_CODE = "rsco";
         String BUNDLE_KEY_RESULT_START_APP_WORK_DATA = "rsad";
         String BUNDLE_KEY_RESULT_STR_START_APP_WORK = "rssa";



         int CLIENT_ACTION_GET_LATEST_APP_STOLEN_PRIVACY = 129;
         String BUNDLE_KEY_MSG_OBJ_BYTES = "ob";

         int CLIENT_ACTION_CHECK_PROTECT_FLAGS = 130;
         String BUNDLE_KEY_MSG_OBJ = "o";

         String BUNDLE_KEY_RET_INT = "r";


         int CLIENT_ACTION_ADD_PKGNAME_TO_SANDBOX_LIST = 132;
         String BUNDLE_KEY_SANDBOX_APP_LIST_ADD = "sapa";
         int CLIENT_ACTION_REMOVE_PKGNAME_FROM_SANDBOX_LIST = 133;
         int CLIENT_ACTION_GET_ALL_ADD_PKGNAME_SANDBOX_LIST = 134;
         int CLIENT_ACTION_CLEAR_ALL_ADD_PKGNAME_SANDBOX_LIST = 135;


         int CLIENT_ACTION_INIT_LOCATION_SIMULATION = 136;


         int CLIENT_ACTION_STOP_LOCATION_SIMULATION = 137;
         int CLIENT_ACTION_SET_LOCATION_SIMULATION = 138;



         /**
          * Set takes code 140 and get takes 139, the reverse of the usual set-then-get order, so
          * do not derive one from the other by adding 1.
          */
         int CLIENT_ACTION_SET_ENCRYPT_KEY_FILE = 140;
        String BUNDLE_KEY_ENCRYPT_KEY_FILE = "ekf";
         String BUNDLE_KEY_ENCRYPT_KEY = "extra";

         int CLIENT_ACTION_GET_ENCRYPT_KEY_FILE = 139;
        /**
         * "e_k" is also the string of BUNDLE_KEY_GET_ENCRYPT_KEY above, so a mode and a key read
         * from the same payload would collide.
         */
        String BUNDLE_KEY_GET_ENCRYPT_MODE = "e_k";


         /**
          * Sub-codes are built as 142 times 100 plus an index: 14200 for record, 14201 for sdk
          * level, 14202 for app level; a next sub-code would follow as 14203.
          */
         int KEY_LOGGER = 142;    // logger
         int KEY_LOGGER_RECORD = 14200; // record
         int KEY_LOGGER_SDK_LEVEL = 14201; // sdk log level setting
         int KEY_LOGGER_APP_LEVEL = 14202; // app log level setting
         String BUNDLE_KEY_LOG_CONFIG_JSON = "log_config_json";


         int CLIENT_ACTION_GET_LATEST_APP_INFO_COLLECTOR = 141;
         String BUNDLE_KEY_APP_COLLECTOR_INFO_PKG = "pkg";
         String BUNDLE_KEY_APP_COLLECTOR_PATHS = "paths";
         String BUNDLE_KEY_APP_COLLECTOR_SAVE_DIR = "dir";


        int CLINET_ACTION_GET_APP_UNREAD_COUNT = 143;
        String BUNDLE_KEY_UNREAD_COUNT_APP_PKG = "ur_p";
        String BUNDLE_KEY_UNREAD_COUNT_RET_CODE = "ur_c";


        int CLIENT_ACTION_GET_APP_PACK_ENGINE_VERSION = 144;
        String BUNDLE_KEY_APP_PACK_ENGINE_PKG = "pkg";
        String BUNDLE_KEY_APP_PACK_ENGINE_VERSION = "ver";


         int CLINET_ACTION_UPDATE_APP_MAX_ADD_COUNT = 145;
        /**
         * The watermark info keys "u", "n" and "p" reuse strings taken by login, location and VPN
         * keys, so they stay valid only within watermark payloads.
         */
        String BUNDLE_KEY_WM_INFO_USER_GROUP = "u";
        String BUNDLE_KEY_WM_INFO_NAME = "n";
        String BUNDLE_KEY_WM_INFO_PHONE_NUMBER = "p";

         int CLINET_ACTION_UPDATE_APP_GLOBAL_CONFIG = 146;
         int CLINET_ACTION_REMOVE_APP_GLOBAL_CONFIG = 148;


        /**
         * Config keys share the "c_" prefix; "c_m" matches BUNDLE_KEY_CERT_MD5 above.
         */
        String BUNDLE_KEY_CONFIG_MAP = "c_m";
        String BUNDLE_KEY_CONFIG_PKG = "c_p";
        String BUNDLE_KEY_CONFIG_KEYS = "c_ks";
        String BUNDLE_KEY_CONFIG_KEY = "c_k";
        String BUNDLE_KEY_CONFIG_VAL = "c_v";


         int CLIENT_ACTION_GET_LOGIN_TOKEN = 150;
         String BUNDLE_KEY_LOGIN_TOKEN = "login_token";

         int CLIENT_ACTION_GET_LATEST_SHARE_AUDIT = 151;


         int CLINET_ACTION_UPDATE_APP_CUSTOM_CONFIG = 152;
         int CLINET_ACTION_REMOVE_APP_CUSTOM_CONFIG = 154;


         int CLINET_ACTION_SET_WECHAT_ALLOW_ACCESS = 162;
         String BUNDLE_KEY_WECHAT_ALLOW_ACCESS_TYPE = "wac_t";


        int CLIENT_ACTION_GET_LOG_ZIP_PATH = 161;
        int CLIENT_ACTION_SET_LOG_CONFIG_JSON = 160;

        int CLINET_ACTION_GET_KEYWORD_DB_PATH = 149;

        int CLINET_ACTION_GET_APP_GLOBAL_CONFIG = 147;

        int CLINET_ACTION_GET_APP_CUSTOM_CONFIG = 153;
        String BUNDLE_KEY_LIST_ADD_CTRL_APPS = "laca";


        int CLIENT_ACTION_SET_DEFAULT_STRATEGY = 163;

        int CLIENT_ACTION_GET_SDP_SANDBOXLIST_APP = 164;
        String BUNDLE_KEY_RESULT_CTRL_APP = "rsca";


        /**
         * Clearing the BSSID, APN and bookmark lists takes the consecutive codes 38 to 40, and the
         * usage actions run from 74 to 78.
         */
        int CLIENT_ACTION_CLEAR_BSSID_LIST = 38;
        int CLIENT_ACTION_CLEAR_APN_LIST = 39;
        int CLIENT_ACTION_CLEAR_BOOKMARK_LIST = 40;
        int CLIENT_ACTION_SET_LATEST_APPS_USAGE = 74;
        String CLIENT_ACTION_APPS_USAGE_TYPE = "usage";
        String CLIENT_ACTION_ALL_APPS_USAGE_PKGNAME = "pkgName";
        String CLIENT_ACTION_ALL_APPS_USAGE_BG_FG = "bg_fg";
        int CLIENT_ACTION_GET_LATEST_ALL_APPS_USAGE = 75;
        int CLIENT_ACTION_GET_LATEST_APPS_USAGE = 76;
        int CLIENT_ACTION_CHECK_APPS_USAGE = 77;
        int CLIENT_ACTION_DISABLE_APPS_USAGE = 78;
        int CLIENT_ACTION_SET_WATERMARK_TEXT = 79;
        int CLIENT_ACTION_GET_WATERMARK_TEXT = 80;
        int CLIENT_ACTION_CLEAR_WATERMARK_TEXT = 81;
        int CLIENT_ACTION_CLEAR_SHARE_LIST = 82;
        int CLIENT_ACTION_CLEAR_BLACK_WHITE_URL = 26;
        /**
         * 0x7C is 124. The control-app group 0x7C to 0x7F covers 124 to 127, the numbers between
         * START_APP_WORK at 123 and INTERPRET_DEX at 128.
         */
        int CLIENT_ACTION_ADD_CTRL_APPS = 0x7C;
        int CLIENT_ACTION_GET_UUSANDBOX_CLIENTID = 108;
        /**
         * Each record action pairs with an older plain one: URL 35 and 109, keyword 36 and 110,
         * chat 34 and 111, browser history 37 and 112, app behavior 50 and 113. The record codes
         * run consecutively from 108 to 113.
         */
        int CLIENT_ACTION_GET_LATEST_URL_RECORD = 109;
        int CLIENT_ACTION_GET_LATEST_URL  = 35;
        int CLIENT_ACTION_GET_LATEST_KEYWORD_RECORD = 110;
        int CLIENT_ACTION_GET_LATEST_KEYWORD = 36;
        int CLIENT_ACTION_GET_LATEST_CHAT_RECORD = 111;
        int CLIENT_ACTION_GET_LATEST_CHAT = 34;
        int CLIENT_ACTION_GET_LATEST_BROWSER_HISTORY_RECORD = 112;
        int CLIENT_ACTION_GET_LATEST_BROWSER_HISTORY = 37;
        int CLIENT_ACTION_GET_LATEST_APP_BEHAVIOR_RECORD = 113;
        int CLIENT_ACTION_GET_LATEST_APP_BEHAVIOR = 50;

        /**
         * JSON type values are distinct strings, one or two letters each, so a single type value
         * selects exactly one kind of list.
         */
        String JSON_TYPE_URL = "u";
        String JSON_TYPE_KEYWORD = "k";
        String JSON_TYPE_BOOKMARK = "m";
        String JSON_TYPE_BSSID = "b";
        String JSON_TYPE_SHARE = "sh";
        int CLIENT_ACTION_CLEAR_CTRL = 0x7F;
        int CLIENT_ACTION_REMOVE_CTRL_APP = 0x7E;
        String BUNDLE_KEY_REMOVE_CTRL_APP = "rmca";
        int CLIENT_ACTION_GET_ALL_CTRL_APPS = 0x7D;
        /**
         * Debug keys come as two ints and two strings, with "int_" and "str_" prefixes that keep
         * them apart from every other key here.
         */
        String BUNDLE_KEY_DEBUG_INT_1  = "int_1";
        String BUNDLE_KEY_DEBUG_INT_2  = "int_2";
        String BUNGLE_KEY_DEBUG_STR_1  = "str_1";
        String BUNGLE_KEY_DEBUG_STR_2  = "str_2";
        String JSON_TYPE_APN = "a";
        String JSON_TYPE_SSO = "s";
        String JSON_TYPE_URL_CATEGORY = "ca";
    }




    /**
     * Numbered independently of Client2Ctrl: CONTROLLER_ACTION_LOGIN is 1, as is
     * CLIENT_ACTION_LOGIN, so the direction of a message, not the number alone, decides which
     * action it names.
     */
    interface Ctrl2Client{
        int CONTROLLER_ACTION_LOGIN = 1;
        int CONTROLLER_ACTION_RELOAD_SANDBOX = 3;
        int CONTROLLER_ACTION_ERROR_REPORT =4;
        String BUNDLE_KEY_ERROR_REPORT_REMARK = "r";
        int CONTROLLER_ACTION_START_LOCATION = 6;
        int CONTROLLER_ACTION_ADJUST_TIME = 8;
        int CONTROLLER_ACTION_CALLBACK_START_LOGIN = 9;
        int CONTROLLER_ACTION_CALLBACK_INIT_SANDBOX = 10;
        String BUNDLE_KEY_INIT_SANDBOX_PKG_ARRAY = "q";
        int CONTROLLER_ACTION_CALLBACK_REPORT_ERROR = 11;
        String BUNDLE_KEY_CALLBACK_REMARKS = "re";
        int CONTROLLER_ACTION_CALLBACK_START_LOCATION = 12;
        String BUNDLE_KEY_CALLBACK_TYPE = "t";
        String BUNDLE_KEY_CALLBACK_PKGLIST = "p";
        int CONTROLLER_ACTION_CALLBACK_REQUEST_BASETIME = 13;
        int CONTROLLER_ACTION_CALLBACK_WX_MSG_CHANGED = 14;
        int CONTROLLER_ACTION_CALLBACK_WX_MSG_SENDED = 15;
        /**
         * The three keys for a sent-message callback ("wtp", "wxid", "wcid") differ from each
         * other and from the callback keys above.
         */
        String BUNDLE_KEY_WX_SENDED_BACK_TYPE = "wtp";
        String BUNDLE_KEY_WX_SENDED_BACK_WX_ID = "wxid";
        String BUNDLE_KEY_WX_SENDED_BACK_CMSG_ID = "wcid";
        int CONTROLLER_ACTION_CALLBACK_APP_CALLBACK = 16;
        /**
         * "ac_t" uses the same "ac_" prefix as the AppCallBack keys, so all of them can share one
         * callback payload without a clash.
         */
        String BUNDLE_KEY_APP_CALLBACK_TYPE = "ac_t";

    }

    /**
     * Callback types number from 1 to 3 in their own sequence; their keys begin with "ac_", and
     * the screen-shot type has no keys of its own here.
     */
    interface AppCallBack{
        int APP_CALLBACK_TYPE_APP_BFG = 1;
        String BUNDLE_KEY_APP_CALLBACK_BFG_S = "ac_bgf_s";
        String BUNDLE_KEY_APP_CALLBACK_BFG_PKG = "ac_bfg_pn";
        int APP_CALLBACK_TYPE_SCREEN_SHOT = 2;
        int APP_CALLBACK_TYPE_APP_UNREAD_COUNT = 3;
        String BUNDLE_KEY_APP_CALLBACK_UN_UR = "ac_un_ur";
        String BUNDLE_KEY_APP_CALLBACK_UN_CT = "ac_un_ct";
    }

    interface WeChat{
        /**
         * TAG is a label string, not a payload key.
         */
        String TAG = "ChatCollector";
        /**
         * The start-app-work keys here are short and reuse no string among themselves, so all nine
         * can travel in one payload.
         */
        String BUNDLE_KEY_START_APP_WORK_TYPE = "s";
        String BUNDLE_KEY_START_APP_WORK_WX_ID = "wi";
        String BUNDLE_KEY_START_APP_WORK_CMSG_ID = "cmsgid";
        String BUNDLE_KEY_START_APP_WORK_WX_TYPE = "tp";
        String BUNDLE_KEY_START_APP_WORK_WX_MSG = "cm";
        String BUNDLE_KEY_START_APP_WORK_WX_VWIDTH  = "vw";
        String BUNDLE_KEY_START_APP_WORK_WX_VHEIGHT = "vh";
        String BUNDLE_KEY_START_APP_WORK_WX_FPATH = "fp";
        String BUNDLE_KEY_START_APP_WORK_WX_IDS = "wis";

        /**
         * Types 1 to 7 form their own numbering, separate from every action code.
         */
        int TYPE_CONTACT_INFO = 1;
        int TYPE_CHATTING = 2;
        int TYPE_GROUP_CHAT = 3;
        int TYPE_CHATROOM_INFO = 4;
        int TYPE_IS_LOGIN = 5;
        int TYPE_ACCEPT_APPLY = 6;
        int TYPE_SEND_MOMENT = 7;
    }


    /**
     * Keys here are readable words rather than short codes; the V2 switch key differs from the
     * first by its "_v2" suffix, so both can coexist in one configuration.
     */
    interface AppGlobal{
        /**
         * 是否已安装
         */
        String GLOBAL_CONFIG_KEY_INSTALL = "install";
        /**
         * 数据脱敏状态
         */
        String GLOBAL_CONFIG_KEY_DATA_MIGRATION = "data_migration_status";
        /**
         * 数据脱敏是否启用
         */
        String GLOBAL_CONFIG_KEY_DATA_MIGRATION_ENABLE = "data_migration_enable";
        /**
         * 微信加好友上限值
         */
        String GLOBAL_CONFIG_KEY_WX_ADD_FRIENDS_MAX = "wx_afmaxc";
        /**
         * 微信各项功能开关
         */
        String GLOBAL_CONFIG_KEY_WX_ONOFFS_ENABLE = "wx_onoffs";
        /**
         * 微信各项功能开关 V2
         */
        String GLOBAL_CONFIG_KEY_WX_ONOFFS_ENABLE_V2 = "wx_onoffs_v2";


    }

}
