package com.google.android.gms.appindexing;

public final class R {
    public static final class raw {
        public static final int gtm_analytics = 2130968576;
    }

    public static final class id {
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int none = 2131361794;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131165184;
        public static final int common_signin_btn_dark_text_default = 2131165185;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165188;
        public static final int common_signin_btn_default_background = 2131165189;
        public static final int common_signin_btn_light_text_default = 2131165190;
        public static final int common_signin_btn_light_text_disabled = 2131165191;
        public static final int common_signin_btn_light_text_focused = 2131165192;
        public static final int common_signin_btn_light_text_pressed = 2131165193;
        public static final int common_signin_btn_text_dark = 2131165194;
        public static final int common_signin_btn_text_light = 2131165195;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class string {
        public static final int accept = 2131034155;
        public static final int auth_google_play_services_client_facebook_display_name = 2131034156;
        public static final int auth_google_play_services_client_google_display_name = 2131034157;
        public static final int common_android_wear_notification_needs_update_text = 2131034113;
        public static final int common_android_wear_update_text = 2131034114;
        public static final int common_android_wear_update_title = 2131034115;
        public static final int common_google_play_services_api_unavailable_text = 2131034116;
        public static final int common_google_play_services_enable_button = 2131034117;
        public static final int common_google_play_services_enable_text = 2131034118;
        public static final int common_google_play_services_enable_title = 2131034119;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131034120;
        public static final int common_google_play_services_install_button = 2131034121;
        public static final int common_google_play_services_install_text_phone = 2131034122;
        public static final int common_google_play_services_install_text_tablet = 2131034123;
        public static final int common_google_play_services_install_title = 2131034124;
        public static final int common_google_play_services_invalid_account_text = 2131034125;
        public static final int common_google_play_services_invalid_account_title = 2131034126;
        public static final int common_google_play_services_needs_enabling_title = 2131034127;
        public static final int common_google_play_services_network_error_text = 2131034128;
        public static final int common_google_play_services_network_error_title = 2131034129;
        public static final int common_google_play_services_notification_needs_update_title = 2131034130;
        public static final int common_google_play_services_notification_ticker = 2131034131;
        public static final int common_google_play_services_sign_in_failed_text = 2131034132;
        public static final int common_google_play_services_sign_in_failed_title = 2131034133;
        public static final int common_google_play_services_unknown_issue = 2131034134;
        public static final int common_google_play_services_unsupported_text = 2131034135;
        public static final int common_google_play_services_unsupported_title = 2131034136;
        public static final int common_google_play_services_update_button = 2131034137;
        public static final int common_google_play_services_update_text = 2131034138;
        public static final int common_google_play_services_update_title = 2131034139;
        public static final int common_google_play_services_updating_text = 2131034140;
        public static final int common_google_play_services_updating_title = 2131034141;
        public static final int common_open_on_phone = 2131034142;
        public static final int common_signin_button_text = 2131034143;
        public static final int common_signin_button_text_long = 2131034144;
        public static final int create_calendar_message = 2131034158;
        public static final int create_calendar_title = 2131034159;
        public static final int decline = 2131034160;
        public static final int store_picture_message = 2131034162;
        public static final int store_picture_title = 2131034163;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296257;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_ic_googleplayservices = 2130837506;
        public static final int common_signin_btn_icon_dark = 2130837507;
        public static final int common_signin_btn_icon_disabled_dark = 2130837508;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837510;
        public static final int common_signin_btn_icon_disabled_light = 2130837511;
        public static final int common_signin_btn_icon_focus_dark = 2130837512;
        public static final int common_signin_btn_icon_focus_light = 2130837513;
        public static final int common_signin_btn_icon_light = 2130837514;
        public static final int common_signin_btn_icon_normal_dark = 2130837515;
        public static final int common_signin_btn_icon_normal_light = 2130837516;
        public static final int common_signin_btn_icon_pressed_dark = 2130837517;
        public static final int common_signin_btn_icon_pressed_light = 2130837518;
        public static final int common_signin_btn_text_dark = 2130837519;
        public static final int common_signin_btn_text_disabled_dark = 2130837520;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837521;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837522;
        public static final int common_signin_btn_text_disabled_light = 2130837523;
        public static final int common_signin_btn_text_focus_dark = 2130837524;
        public static final int common_signin_btn_text_focus_light = 2130837525;
        public static final int common_signin_btn_text_light = 2130837526;
        public static final int common_signin_btn_text_normal_dark = 2130837527;
        public static final int common_signin_btn_text_normal_light = 2130837528;
        public static final int common_signin_btn_text_pressed_dark = 2130837529;
        public static final int common_signin_btn_text_pressed_light = 2130837530;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{2130771971, 2130771972, 2130771973};
    }
}
