package com.gardatia.sandboxsdk;

public final class R {
    public static final class anim {
        public static final int vpn_spinner_rotare = 2130772048;
    }

    public static final class color {
        public static final int vpn_content_bg = 2131100179;
        public static final int vpn_display_info = 2131100180;
        public static final int vpn_err_text = 2131100181;
        public static final int vpn_input_text = 2131100182;
        public static final int vpn_lines = 2131100183;
        public static final int vpn_sure_disable = 2131100184;
        public static final int vpn_sure_enable = 2131100185;
    }

    public static final class drawable {
        public static final int vpn_activity_style = 2131231636;
        public static final int vpn_edit_bg = 2131231637;
        public static final int vpn_error = 2131231638;
        public static final int vpn_pass_word = 2131231639;
        public static final int vpn_spinner = 2131231640;
        public static final int vpn_sucess = 2131231641;
        public static final int vpn_user_name = 2131231642;
    }

    public static final class id {
        public static final int id_cancle = 2131297554;
        public static final int id_prompt_image = 2131297663;
        public static final int id_prompt_text = 2131297664;
        public static final int id_sure = 2131297669;
        public static final int id_user_name = 2131297683;
        public static final int id_user_password = 2131297684;
    }

    public static final class layout {
        public static final int vpn_activity = 2131493267;
    }

    public static final class string {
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
        public static final int app_start_fail_client_not_login = 2131755092;
        public static final int app_start_fail_no_permission = 2131755093;
        public static final int app_start_fail_not_allowed = 2131755094;
        public static final int app_start_fail_range_time = 2131755095;
        public static final int app_start_fail_range_zone = 2131755096;
        public static final int app_start_fail_sandbox_disable = 2131755097;
        public static final int app_start_fail_set_vpn = 2131755098;
        public static final int bluetooth_name_5 = 2131755117;
        public static final int call_name_3 = 2131755125;
        public static final int camera_name_6 = 2131755127;
        public static final int choose_activity = 2131755148;
        public static final int demon_app_erase = 2131755178;
        public static final int demon_app_protect = 2131755179;
        public static final int download_jiagu_wps = 2131755191;
        public static final int encrypt_change_disable_end = 2131755329;
        public static final int encrypt_change_disable_ing = 2131755330;
        public static final int encrypt_change_enable_end = 2131755331;
        public static final int encrypt_change_enable_ing = 2131755332;
        public static final int encrypt_fail = 2131755333;
        public static final int encrypt_success = 2131755334;
        public static final int engine_error = 2131755336;
        public static final int forbidden_external_sd_8 = 2131755395;
        public static final int forbidden_qfav_roo_9 = 2131755396;
        public static final int install_sandbox_wps = 2131756008;
        public static final int loading_fail_quit = 2131756049;
        public static final int loading_version = 2131756051;
        public static final int mobile_network_name_7 = 2131756082;
        public static final int noApplications = 2131756134;
        public static final int noApplications_def = 2131756135;
        public static final int noApplications_share = 2131756136;
        public static final int open_doc_restrict = 2131756152;
        public static final int open_fail_wrong_wps_edition = 2131756153;
        public static final int print_name_4 = 2131756201;
        public static final int record_name_1 = 2131756214;
        public static final int server_info_empty = 2131756259;
        public static final int share_activity_label = 2131756263;
        public static final int sharelistview_cancel_btn_text = 2131756275;
        public static final int sharelistview_top_hint_text = 2131756276;
        public static final int sms_name_2 = 2131756278;
        public static final int start_downloading_wps = 2131756280;
        public static final int uninstall_normal_wps = 2131756346;
        public static final int unknow_error = 2131756347;
        public static final int upn_base_config = 2131756352;
        public static final int upn_initfail = 2131756353;
        public static final int upn_unreachabled = 2131756354;
        public static final int upn_user_or_password_empty = 2131756355;
        public static final int upn_user_or_password_fail = 2131756356;
        public static final int uusandbox_downloading = 2131756364;
        public static final int vpn_admin = 2131756386;
        public static final int vpn_cancle = 2131756387;
        public static final int vpn_check_user_password = 2131756388;
        public static final int vpn_connect_fail = 2131756389;
        public static final int vpn_has_be_locked_by_sys = 2131756390;
        public static final int vpn_init_fail = 2131756391;
        public static final int vpn_init_fail_details = 2131756392;
        public static final int vpn_input_user_password = 2131756393;
        public static final int vpn_login_state_error = 2131756394;
        public static final int vpn_login_sucess = 2131756395;
        public static final int vpn_off_befor_login = 2131756396;
        public static final int vpn_password = 2131756397;
        public static final int vpn_please_wait = 2131756398;
        public static final int vpn_retest_after_check = 2131756399;
        public static final int vpn_server_ip_port_err = 2131756400;
        public static final int vpn_server_trying_retry = 2131756401;
        public static final int vpn_server_unreachable = 2131756402;
        public static final int vpn_set_error = 2131756403;
        public static final int vpn_set_sucess = 2131756404;
        public static final int vpn_sure = 2131756405;
        public static final int vpn_title = 2131756406;
        public static final int vpn_unknown_fail_zn = 2131756407;
        public static final int vpn_user_and_password_input_count_many = 2131756408;
        public static final int vpn_user_name = 2131756409;
        public static final int vpn_user_or_password_fail_check = 2131756410;
        public static final int which_send_application = 2131756417;
        public static final int which_send_application_named = 2131756418;
        public static final int window_loading_text = 2131756421;
    }

    public static final class style {
        public static final int dialog = 2131821695;
    }
}
