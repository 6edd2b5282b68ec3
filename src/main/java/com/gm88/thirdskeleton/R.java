package com.gm88.thirdskeleton;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int hwid_button_theme = 2130837636;
        public static final int hwid_color_policy = 2130837637;
        public static final int hwid_corner_radius = 2130837638;

        public attr() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2130968621;
        public static final int emui_color_gray_10 = 2130968622;
        public static final int emui_color_gray_7 = 2130968623;
        public static final int hwid_auth_button_color_black = 2130968630;
        public static final int hwid_auth_button_color_blue = 2130968631;
        public static final int hwid_auth_button_color_border = 2130968632;
        public static final int hwid_auth_button_color_gray = 2130968633;
        public static final int hwid_auth_button_color_red = 2130968634;
        public static final int hwid_auth_button_color_text_black = 2130968635;
        public static final int hwid_auth_button_color_text_white = 2130968636;
        public static final int hwid_auth_button_color_white = 2130968637;
        public static final int upsdk_blue_text_007dff = 2130968674;
        public static final int upsdk_category_button_select_pressed = 2130968675;
        public static final int upsdk_white = 2130968676;

        public color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131034198;
        public static final int emui_master_subtitle = 2131034199;
        public static final int margin_l = 2131034207;
        public static final int margin_m = 2131034208;
        public static final int margin_xs = 2131034209;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int c_buoycircle_hide_float_eye_off_gray = 2131099733;
        public static final int c_buoycircle_hide_float_top = 2131099734;
        public static final int c_buoycircle_hide_guide = 2131099735;
        public static final int c_buoycircle_hide_shape = 2131099736;
        public static final int c_buoycircle_hide_shape_red = 2131099737;
        public static final int c_buoycircle_icon = 2131099738;
        public static final int c_buoycircle_icon_normal = 2131099739;
        public static final int c_buoycircle_red_dot = 2131099740;
        public static final int hms_game_achievement_bg_shape = 2131099747;
        public static final int hms_game_achievement_finish = 2131099748;
        public static final int hwid_auth_button_background = 2131099750;
        public static final int hwid_auth_button_normal = 2131099751;
        public static final int hwid_auth_button_round_black = 2131099752;
        public static final int hwid_auth_button_round_normal = 2131099753;
        public static final int hwid_auth_button_round_white = 2131099754;
        public static final int hwid_auth_button_white = 2131099755;
        public static final int upsdk_btn_emphasis_normal_layer = 2131099776;
        public static final int upsdk_cancel_bg = 2131099777;
        public static final int upsdk_cancel_normal = 2131099778;
        public static final int upsdk_cancel_pressed_bg = 2131099779;
        public static final int upsdk_third_download_bg = 2131099780;
        public static final int upsdk_update_all_button = 2131099781;

        public drawable() {
        }
    }

    public static final class id {
        public static final int achievement_finish_text = 2131165190;
        public static final int achievemnet_notice_view = 2131165191;
        public static final int action = 2131165192;
        public static final int allsize_textview = 2131165215;
        public static final int appsize_textview = 2131165217;
        public static final int cancel_bg = 2131165225;
        public static final int cancel_imageview = 2131165226;
        public static final int content_layout = 2131165237;
        public static final int content_textview = 2131165238;
        public static final int divider = 2131165244;
        public static final int download_info_progress = 2131165245;
        public static final int enable_service_text = 2131165248;
        public static final int game_id_buoy_hide_guide_checklayout = 2131165257;
        public static final int game_id_buoy_hide_guide_gif = 2131165258;
        public static final int game_id_buoy_hide_guide_remind = 2131165259;
        public static final int game_id_buoy_hide_guide_text = 2131165260;
        public static final int game_id_buoy_hide_notice_bg = 2131165261;
        public static final int game_id_buoy_hide_notice_view = 2131165262;
        public static final int half_hide_small_icon = 2131165269;
        public static final int hms_message_text = 2131165270;
        public static final int hms_progress_bar = 2131165271;
        public static final int hms_progress_text = 2131165272;
        public static final int hwid_button_theme_full_title = 2131165275;
        public static final int hwid_button_theme_no_title = 2131165276;
        public static final int hwid_color_policy_black = 2131165277;
        public static final int hwid_color_policy_blue = 2131165278;
        public static final int hwid_color_policy_gray = 2131165279;
        public static final int hwid_color_policy_red = 2131165280;
        public static final int hwid_color_policy_white = 2131165281;
        public static final int hwid_color_policy_white_with_border = 2131165282;
        public static final int hwid_corner_radius_large = 2131165283;
        public static final int hwid_corner_radius_medium = 2131165284;
        public static final int hwid_corner_radius_small = 2131165285;
        public static final int login_notice_view = 2131165301;
        public static final int message_text = 2131165303;
        public static final int name_layout = 2131165306;
        public static final int name_textview = 2131165307;
        public static final int progress_bar = 2131165315;
        public static final int progress_text = 2131165320;
        public static final int rl_top_notice = 2131165325;
        public static final int scroll_layout = 2131165330;
        public static final int size_layout = 2131165346;
        public static final int small_icon = 2131165347;
        public static final int small_window_layout = 2131165348;
        public static final int third_app_dl_progress_text = 2131165365;
        public static final int third_app_dl_progressbar = 2131165366;
        public static final int third_app_warn_text = 2131165367;
        public static final int top_notice_bg = 2131165374;
        public static final int top_notice_text = 2131165375;
        public static final int version_layout = 2131165381;
        public static final int version_textview = 2131165382;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131296284;
        public static final int c_buoycircle_download_progress = 2131296285;
        public static final int c_buoycircle_hide_guide_dialog = 2131296286;
        public static final int c_buoycircle_hide_notice = 2131296287;
        public static final int c_buoycircle_window_small = 2131296288;
        public static final int hms_download_progress = 2131296292;
        public static final int hms_game_achievement_finish = 2131296293;
        public static final int hms_game_top_async_login = 2131296294;
        public static final int upsdk_app_dl_progress_dialog = 2131296308;
        public static final int upsdk_ota_update_view = 2131296309;

        public layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361843;
        public static final int c_buoycircle_abort = 2131361844;
        public static final int c_buoycircle_abort_message = 2131361845;
        public static final int c_buoycircle_appmarket_name = 2131361846;
        public static final int c_buoycircle_auto_hide_notice = 2131361847;
        public static final int c_buoycircle_cancel = 2131361848;
        public static final int c_buoycircle_check_failure = 2131361849;
        public static final int c_buoycircle_checking = 2131361850;
        public static final int c_buoycircle_confirm = 2131361851;
        public static final int c_buoycircle_download_failure = 2131361852;
        public static final int c_buoycircle_download_no_space = 2131361853;
        public static final int c_buoycircle_download_retry = 2131361854;
        public static final int c_buoycircle_downloading_loading = 2131361855;
        public static final int c_buoycircle_floatwindow_click_fail_toast = 2131361856;
        public static final int c_buoycircle_hide_guide_btn_cancel = 2131361857;
        public static final int c_buoycircle_hide_guide_btn_confirm = 2131361858;
        public static final int c_buoycircle_hide_guide_content_nosensor = 2131361859;
        public static final int c_buoycircle_hide_guide_content_sensor = 2131361860;
        public static final int c_buoycircle_hide_guide_noremind = 2131361861;
        public static final int c_buoycircle_hide_guide_title = 2131361862;
        public static final int c_buoycircle_install = 2131361863;
        public static final int c_buoycircle_no = 2131361864;
        public static final int c_buoycircle_retry = 2131361865;
        public static final int c_buoycircle_update_message_new = 2131361866;
        public static final int hms_abort = 2131361867;
        public static final int hms_abort_message = 2131361868;
        public static final int hms_base_google = 2131361869;
        public static final int hms_base_vmall = 2131361870;
        public static final int hms_bindfaildlg_message = 2131361871;
        public static final int hms_bindfaildlg_title = 2131361872;
        public static final int hms_cancel = 2131361873;
        public static final int hms_check_failure = 2131361874;
        public static final int hms_check_no_update = 2131361875;
        public static final int hms_checking = 2131361876;
        public static final int hms_confirm = 2131361877;
        public static final int hms_download_failure = 2131361878;
        public static final int hms_download_no_space = 2131361879;
        public static final int hms_download_retry = 2131361880;
        public static final int hms_downloading = 2131361881;
        public static final int hms_downloading_loading = 2131361882;
        public static final int hms_downloading_new = 2131361883;
        public static final int hms_game_achievement_finish_notice = 2131361884;
        public static final int hms_game_check_update_failed_content = 2131361885;
        public static final int hms_game_check_update_success_content = 2131361886;
        public static final int hms_game_login_notice = 2131361887;
        public static final int hms_gamebox_name = 2131361888;
        public static final int hms_install = 2131361889;
        public static final int hms_install_message = 2131361890;
        public static final int hms_retry = 2131361891;
        public static final int hms_update = 2131361892;
        public static final int hms_update_continue = 2131361893;
        public static final int hms_update_message = 2131361894;
        public static final int hms_update_message_new = 2131361895;
        public static final int hms_update_nettype = 2131361896;
        public static final int hms_update_title = 2131361897;
        public static final int hwid_huawei_login_button_text = 2131361898;
        public static final int upsdk_app_dl_installing = 2131361901;
        public static final int upsdk_app_download_info_new = 2131361902;
        public static final int upsdk_app_size = 2131361903;
        public static final int upsdk_app_version = 2131361904;
        public static final int upsdk_cancel = 2131361905;
        public static final int upsdk_checking_update_prompt = 2131361906;
        public static final int upsdk_choice_update = 2131361907;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131361908;
        public static final int upsdk_detail = 2131361909;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131361910;
        public static final int upsdk_install = 2131361911;
        public static final int upsdk_no_available_network_prompt_toast = 2131361912;
        public static final int upsdk_ota_app_name = 2131361913;
        public static final int upsdk_ota_cancel = 2131361914;
        public static final int upsdk_ota_force_cancel_new = 2131361915;
        public static final int upsdk_ota_notify_updatebtn = 2131361916;
        public static final int upsdk_ota_title = 2131361917;
        public static final int upsdk_storage_utils = 2131361918;
        public static final int upsdk_store_url = 2131361919;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131361920;
        public static final int upsdk_third_app_dl_install_failed = 2131361921;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131361922;
        public static final int upsdk_update_check_no_new_version = 2131361923;
        public static final int upsdk_updating = 2131361924;

        public string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131427680;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] HuaweiIdAuthButton;
        public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
        public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
        public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;

        static {
            HuaweiIdAuthButton = new int[]{2130837636, 2130837637, 2130837638};
        }

        public styleable() {
        }
    }
}
