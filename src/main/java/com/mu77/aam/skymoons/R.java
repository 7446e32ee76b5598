package com.mu77.aam.skymoons;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int bloc_pull_new_imageview_margin = 2130968580;
        public static final int bloc_pull_new_imageview_size = 2130968581;
        public static final int bloc_pull_new_progress_heigt = 2130968582;
        public static final int bloc_pull_new_progress_margin = 2130968583;
        public static final int bloc_pull_new_public_margin = 2130968579;
        public static final int bloc_pull_new_tab_padding = 2130968586;
        public static final int bloc_pull_new_tab_red_dot_size = 2130968585;
        public static final int bloc_pull_new_tab_width = 2130968587;
        public static final int bloc_pull_new_webview_margin = 2130968584;
        public static final int bloc_pull_new_webview_margin_large = 2130968578;
        public static final int bloc_tab_height = 2130968588;
        public static final int bloc_webtool_button_public_margin = 2130968577;
        public static final int bloc_webtool_height = 2130968576;
    }

    public static final class drawable {
        public static final int bloc_img_back_nor = 2130837504;
        public static final int bloc_img_back_sel = 2130837505;
        public static final int bloc_img_bg = 2130837506;
        public static final int bloc_img_close_nor = 2130837507;
        public static final int bloc_img_close_sel = 2130837508;
        public static final int bloc_img_delete_nor = 2130837509;
        public static final int bloc_img_delete_sel = 2130837510;
        public static final int bloc_img_forward_nor = 2130837511;
        public static final int bloc_img_forward_sel = 2130837512;
        public static final int bloc_img_refresh_nor = 2130837513;
        public static final int bloc_img_refresh_sel = 2130837514;
        public static final int bloc_img_share_2_nor = 2130837515;
        public static final int bloc_img_share_2_sel = 2130837516;
        public static final int bloc_img_share_nor = 2130837517;
        public static final int bloc_img_share_sel = 2130837518;
        public static final int bloc_img_tab_sel = 2130837519;
        public static final int bloc_img_tool_bg = 2130837520;
        public static final int bloc_progress_style = 2130837521;
        public static final int bloc_tab_delete_select = 2130837522;
        public static final int bloc_tab_new_dot = 2130837523;
        public static final int bloc_tab_share_2_select = 2130837524;
        public static final int bloc_webtool_back_select = 2130837525;
        public static final int bloc_webtool_close_select = 2130837526;
        public static final int bloc_webtool_forward_select = 2130837527;
        public static final int bloc_webtool_refresh_select = 2130837528;
        public static final int bloc_webtool_share_cancle_shape = 2130837529;
        public static final int bloc_webtool_share_select = 2130837530;
        public static final int ic_launcher = 2130837531;
        public static final int qk_game_load01 = 2130837532;
        public static final int qk_game_load02 = 2130837533;
        public static final int qk_game_load03 = 2130837534;
        public static final int qk_game_load04 = 2130837535;
        public static final int qk_game_load05 = 2130837536;
        public static final int qk_game_load06 = 2130837537;
        public static final int qk_game_load07 = 2130837538;
        public static final int qk_game_load08 = 2130837539;
        public static final int qk_game_loadbg = 2130837540;
        public static final int qk_game_loading = 2130837541;
        public static final int splash_img_0 = 2130837542;
    }

    public static final class id {
        public static final int bloc_iv_pull_new_close = 2131165197;
        public static final int bloc_iv_pull_new_share = 2131165196;
        public static final int bloc_progressBar_pull_new_progress = 2131165205;
        public static final int bloc_radiobutton_pull_new_tab_one_root = 2131165199;
        public static final int bloc_radiobutton_pull_new_tab_one_tv = 2131165200;
        public static final int bloc_radiobutton_pull_new_tab_two_root = 2131165202;
        public static final int bloc_radiobutton_pull_new_tab_two_tv = 2131165203;
        public static final int bloc_radiogroup_pull_new_parent = 2131165198;
        public static final int bloc_tab_one_pull_new_red_dot_view = 2131165201;
        public static final int bloc_tab_two_pull_new_red_dot_view = 2131165204;
        public static final int bloc_webview_pull_new_main_view = 2131165206;
        public static final int qk_img_loading = 2131165184;
        public static final int uc_sdk_webview = 2131165187;
        public static final int uc_sdk_webview_container = 2131165185;
        public static final int uc_sdk_webview_progressbar = 2131165188;
        public static final int uc_sdk_webview_root = 2131165186;
        public static final int uc_sdk_webviewtool_back = 2131165190;
        public static final int uc_sdk_webviewtool_close = 2131165194;
        public static final int uc_sdk_webviewtool_forward = 2131165191;
        public static final int uc_sdk_webviewtool_refresh = 2131165192;
        public static final int uc_sdk_webviewtool_root = 2131165189;
        public static final int uc_sdk_webviewtool_share = 2131165193;
        public static final int uc_sdk_webviewtool_video_view = 2131165195;
    }

    public static final class layout {
        public static final int pay_result = 2130903040;
        public static final int qk_game_view_loading = 2130903041;
        public static final int usercenter_sdk_main = 2130903042;
        public static final int usercenter_sdk_pull_user = 2130903043;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int AppTheme = 2131034115;
        public static final int NavPage = 2131034116;
        public static final int TransparentDialog = 2131034112;
        public static final int bloc_tool_buttom_image = 2131034113;
        public static final int qk_game_style_loading = 2131034114;
    }
}
