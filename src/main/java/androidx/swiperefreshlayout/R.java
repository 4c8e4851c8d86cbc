package androidx.swiperefreshlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968632;
        public static int font = 2130969141;
        public static int fontProviderAuthority = 2130969143;
        public static int fontProviderCerts = 2130969144;
        public static int fontProviderFetchStrategy = 2130969146;
        public static int fontProviderFetchTimeout = 2130969147;
        public static int fontProviderPackage = 2130969148;
        public static int fontProviderQuery = 2130969149;
        public static int fontStyle = 2130969151;
        public static int fontVariationSettings = 2130969152;
        public static int fontWeight = 2130969153;
        public static int ttcIndex = 2130969996;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100437;
        public static int notification_icon_bg_color = 2131100438;
        public static int ripple_material_light = 2131100451;
        public static int secondary_text_default_material_light = 2131100453;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165277;
        public static int compat_button_inset_vertical_material = 2131165278;
        public static int compat_button_padding_horizontal_material = 2131165279;
        public static int compat_button_padding_vertical_material = 2131165280;
        public static int compat_control_corner_material = 2131165281;
        public static int compat_notification_large_icon_max_height = 2131165282;
        public static int compat_notification_large_icon_max_width = 2131165283;
        public static int notification_action_icon_size = 2131166019;
        public static int notification_action_text_size = 2131166020;
        public static int notification_big_circle_margin = 2131166021;
        public static int notification_content_margin_start = 2131166022;
        public static int notification_large_icon_height = 2131166023;
        public static int notification_large_icon_width = 2131166024;
        public static int notification_main_column_padding_top = 2131166025;
        public static int notification_media_narrow_margin = 2131166026;
        public static int notification_right_icon_size = 2131166027;
        public static int notification_right_side_padding_top = 2131166028;
        public static int notification_small_icon_background_padding = 2131166029;
        public static int notification_small_icon_size_as_large = 2131166030;
        public static int notification_subtext_size = 2131166031;
        public static int notification_top_pad = 2131166032;
        public static int notification_top_pad_large_text = 2131166033;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231245;
        public static int notification_bg = 2131231246;
        public static int notification_bg_low = 2131231247;
        public static int notification_bg_low_normal = 2131231248;
        public static int notification_bg_low_pressed = 2131231249;
        public static int notification_bg_normal = 2131231250;
        public static int notification_bg_normal_pressed = 2131231251;
        public static int notification_icon_background = 2131231252;
        public static int notification_template_icon_bg = 2131231254;
        public static int notification_template_icon_low_bg = 2131231255;
        public static int notification_tile_bg = 2131231256;
        public static int notify_panel_notification_icon_bg = 2131231257;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131361856;
        public static int action_divider = 2131361858;
        public static int action_image = 2131361862;
        public static int action_text = 2131361870;
        public static int actions = 2131361872;
        public static int async = 2131361903;
        public static int blocking = 2131361937;
        public static int chronometer = 2131362013;
        public static int forever = 2131362263;
        public static int icon = 2131362299;
        public static int icon_group = 2131362301;
        public static int info = 2131362317;
        public static int italic = 2131362324;
        public static int line1 = 2131362352;
        public static int line3 = 2131362353;
        public static int normal = 2131362465;
        public static int notification_background = 2131362469;
        public static int notification_main_column = 2131362476;
        public static int notification_main_column_container = 2131362477;
        public static int right_icon = 2131362612;
        public static int right_side = 2131362613;
        public static int tag_transition_group = 2131362782;
        public static int tag_unhandled_key_event_manager = 2131362783;
        public static int tag_unhandled_key_listeners = 2131362784;
        public static int text = 2131362790;
        public static int text2 = 2131362791;
        public static int time = 2131362814;
        public static int title = 2131362820;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427408;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131558584;
        public static int notification_action_tombstone = 2131558585;
        public static int notification_template_custom_big = 2131558592;
        public static int notification_template_icon_group = 2131558593;
        public static int notification_template_part_chronometer = 2131558597;
        public static int notification_template_part_time = 2131558598;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131952512;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017716;
        public static int TextAppearance_Compat_Notification_Info = 2132017717;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017719;
        public static int TextAppearance_Compat_Notification_Time = 2132017722;
        public static int TextAppearance_Compat_Notification_Title = 2132017724;
        public static int Widget_Compat_NotificationActionContainer = 2132018114;
        public static int Widget_Compat_NotificationActionText = 2132018115;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130969275};
        public static int ColorStateListItem_alpha = 0x00000003;
        public static int ColorStateListItem_android_alpha = 0x00000001;
        public static int ColorStateListItem_android_color = 0x00000000;
        public static int ColorStateListItem_android_lStar = 0x00000002;
        public static int ColorStateListItem_lStar = 0x00000004;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static int FontFamilyFont_android_font = 0x00000000;
        public static int FontFamilyFont_android_fontStyle = 0x00000002;
        public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static int FontFamilyFont_android_fontWeight = 0x00000001;
        public static int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static int FontFamilyFont_font = 0x00000005;
        public static int FontFamilyFont_fontStyle = 0x00000006;
        public static int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static int FontFamilyFont_fontWeight = 0x00000008;
        public static int FontFamilyFont_ttcIndex = 0x00000009;
        public static int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130969145, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130969150};
        public static int FontFamily_fontProviderAuthority = 0x00000000;
        public static int FontFamily_fontProviderCerts = 0x00000001;
        public static int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static int FontFamily_fontProviderPackage = 0x00000005;
        public static int FontFamily_fontProviderQuery = 0x00000006;
        public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColorItem_android_color = 0x00000000;
        public static int GradientColorItem_android_offset = 0x00000001;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColor_android_centerColor = 0x00000007;
        public static int GradientColor_android_centerX = 0x00000003;
        public static int GradientColor_android_centerY = 0x00000004;
        public static int GradientColor_android_endColor = 0x00000001;
        public static int GradientColor_android_endX = 0x0000000a;
        public static int GradientColor_android_endY = 0x0000000b;
        public static int GradientColor_android_gradientRadius = 0x00000005;
        public static int GradientColor_android_startColor = 0x00000000;
        public static int GradientColor_android_startX = 0x00000008;
        public static int GradientColor_android_startY = 0x00000009;
        public static int GradientColor_android_tileMode = 0x00000006;
        public static int GradientColor_android_type = 0x00000002;

        private styleable() {
        }
    }
}
