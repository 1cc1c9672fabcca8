package com.gardatia.sandbox;

public final class R {

    public static final class string {

        public static final int demon_app_protect = 2131755179;
        public static final int demon_app_erase = 2131755178;

        public static final int appLock_back = 2131755051;
        public static final int appLock_cancel = 2131755052;
        public static final int appLock_confirm = 2131755053;
        public static final int appLock_could_try = 2131755054;
        public static final int appLock_draw_gesture = 2131755055;
        public static final int appLock_draw_gesture_again = 2131755056;
        public static final int appLock_draw_gesture_fp = 2131755057;
        public static final int appLock_error_retry = 2131755058;
        public static final int appLock_finger_print = 2131755059;
        public static final int appLock_finger_tips = 2131755060;
        public static final int appLock_forgot_pwd = 2131755061;
        public static final int appLock_four_points = 2131755062;
        public static final int appLock_fp_closed = 2131755063;
        public static final int appLock_fp_err_info = 2131755064;
        public static final int appLock_fp_not_set = 2131755065;
        public static final int appLock_fp_opened = 2131755066;
        public static final int appLock_fp_unlock = 2131755067;
        public static final int appLock_fp_unsupported = 2131755068;
        public static final int appLock_gesture_closed = 2131755069;
        public static final int appLock_gesture_err_info = 2131755070;
        public static final int appLock_gesture_locked = 2131755071;
        public static final int appLock_gesture_max_err = 2131755072;
        public static final int appLock_gesture_pwd = 2131755073;
        public static final int appLock_gesture_reopen = 2131755074;
        public static final int appLock_gesture_retry_times = 2131755075;
        public static final int appLock_gesture_set_success = 2131755076;
        public static final int appLock_ignore = 2131755077;
        public static final int appLock_login_authentication = 2131755078;
        public static final int appLock_no_screen_locked = 2131755079;
        public static final int appLock_not_same_twice = 2131755080;
        public static final int appLock_pwd_err_info = 2131755081;
        public static final int appLock_pwd_reset = 2131755082;
        public static final int appLock_re_verify_fp = 2131755083;
        public static final int appLock_reset = 2131755084;
        public static final int appLock_reset_gesture_pwd = 2131755085;
        public static final int appLock_retry_later = 2131755086;
        public static final int appLock_set_gesture_pwd = 2131755087;
        public static final int appLock_verify_gesture_pwd = 2131755088;
        public static final int appLock_verify_pwd = 2131755089;
        public static final int appLock_verify_success = 2131755090;
    }

    public static final class style {
        public static final int dialog = 2131821695;
    }
}
