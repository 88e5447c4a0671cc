package com.mk.privacy.policy;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 0x7f020000;
        public static final int purple_200 = 0x7f020005;
        public static final int purple_500 = 0x7f020006;
        public static final int purple_700 = 0x7f020007;
        public static final int teal_200 = 0x7f020008;
        public static final int teal_700 = 0x7f020009;
        public static final int white = 0x7f02000a;
    }

    public static final class drawable {
        private drawable() {}

        public static final int btn_selctor_choose = 0x7f040001;
        public static final int btn_selctor_exit = 0x7f040002;
        public static final int ic_launcher_background = 0x7f040003;
        public static final int ic_launcher_foreground = 0x7f040004;
        public static final int mk_game_sdk_base_dialog_top_bg = 0x7f040007;
        public static final int mk_game_sdk_dialog_bg = 0x7f040008;
        public static final int mk_game_sdk_selector_common_rectangle_bg = 0x7f040009;
    }

    public static final class layout {
        private layout() {}

        public static final int mk_policy_activity_main = 0x7f060002;
        public static final int mk_policy_activity_webviewpolicy = 0x7f060003;
        public static final int mk_policy_view_dialog_custom = 0x7f060004;
        public static final int mk_policy_web_fragment = 0x7f060005;
        public static final int mk_policy_web_fragment_title = 0x7f060006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int welcom = 0x7f07000a;
        public static final int iv_icon_exit_normal = 0x7f070002;
        public static final int iv_icon_exit_pressed = 0x7f070003;
        public static final int mk_policy_btn_back = 0x7f070004;
        public static final int mk_policy_btn_close = 0x7f070005;
        public static final int mk_policy_btn_normal = 0x7f070006;
        public static final int mk_policy_btn_pressed = 0x7f070007;
        public static final int mk_policy_ic_launcher = 0x7f070008;
        public static final int mk_policy_ic_launcher_round = 0x7f070009;
    }

    public static final class id {
        private id() {}

        public static final int RelativeLayout1 = 0x7f050000;
        public static final int btn_blog = 0x7f050006;
        public static final int btn_close = 0x7f050007;
        public static final int ly_content = 0x7f050008;
        public static final int ly_detail = 0x7f050009;
        public static final int mk_game_sdk_dialog_title_back = 0x7f05000a;
        public static final int mk_game_sdk_dialog_title_close = 0x7f05000b;
        public static final int mk_game_sdk_dialog_title_content = 0x7f05000c;
        public static final int mk_game_sdk_fragment_webview = 0x7f05000d;
        public static final int text_privacy = 0x7f050010;
        public static final int titlelayout = 0x7f050012;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f080000;
        public static final int hello_blank_fragment = 0x7f080003;
    }
}
