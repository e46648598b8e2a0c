package com.synenor.component;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968992;
        /**
         * Authority of the font provider.
         */
        public static final int fontProviderAuthority = 2130968994;
        public static final int fontProviderCerts = 2130968995;
        public static final int fontProviderFetchStrategy = 2130968996;
        public static final int fontProviderFetchTimeout = 2130968997;
        /**
         * The package name of the provider.
         */
        public static final int fontProviderPackage = 2130968998;
        public static final int fontProviderQuery = 2130968999;
        public static final int fontStyle = 2130969001;
        public static final int fontWeight = 2130969003;

        private attr() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968994, 2130968995, 2130968996,
                2130968997, 2130968998, 2130968999, 2130969000};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095,
                16844143, 16844144, 2130968992, 2130969001, 2130969002, 2130969003,
                2130969877};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;


        private styleable() {}
    }

    public static final class id {
        public static final int action_container = 2131361859;
        public static final int action_divider = 2131361861;
        public static final int action_image = 2131361862;
        public static final int action_text = 2131361868;
        public static final int actions = 2131361869;
        public static final int ad = 2131361872;
        public static final int ad_frame = 2131361876;
        public static final int async = 2131362124;
        public static final int blocking = 2131362141;
        public static final int chronometer = 2131362195;
        public static final int forever = 2131362369;
        public static final int icon = 2131362398;
        public static final int icon_group = 2131362399;
        public static final int info = 2131362414;
        public static final int italic = 2131362417;
        public static final int line1 = 2131363070;
        public static final int line3 = 2131363071;
        public static final int normal = 2131363197;
        public static final int notification_background = 2131363199;
        public static final int notification_main_column = 2131363201;
        public static final int notification_main_column_container = 2131363202;
        public static final int right_icon = 2131363306;
        public static final int right_side = 2131363307;
        public static final int text = 2131363460;
        public static final int text2 = 2131363461;
        public static final int time = 2131363482;
        public static final int title = 2131363483;

        private id() {}
    }

    public static final class layout {
        public static final int notification_action = 2131558885;
        public static final int notification_action_tombstone = 2131558886;
        public static final int notification_template_custom_big = 2131558893;
        public static final int notification_template_icon_group = 2131558894;
        public static final int notification_template_part_chronometer = 2131558898;
        public static final int notification_template_part_time = 2131558899;

        private layout() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165320;
        public static final int compat_button_inset_vertical_material = 2131165321;
        public static final int compat_button_padding_horizontal_material = 2131165322;
        public static final int compat_button_padding_vertical_material = 2131165323;
        public static final int compat_control_corner_material = 2131165324;
        public static final int notification_action_icon_size = 2131165927;
        public static final int notification_action_text_size = 2131165928;
        public static final int notification_big_circle_margin = 2131165929;
        public static final int notification_content_margin_start = 2131165930;
        public static final int notification_large_icon_height = 2131165931;
        public static final int notification_large_icon_width = 2131165932;
        public static final int notification_main_column_padding_top = 2131165933;
        public static final int notification_media_narrow_margin = 2131165934;
        public static final int notification_right_icon_size = 2131165935;
        public static final int notification_right_side_padding_top = 2131165936;
        public static final int notification_small_icon_background_padding = 2131165937;
        public static final int notification_small_icon_size_as_large = 2131165938;
        public static final int notification_subtext_size = 2131165939;
        public static final int notification_top_pad = 2131165940;
        public static final int notification_top_pad_large_text = 2131165941;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231441;
        public static final int notification_bg = 2131231442;
        public static final int notification_bg_low = 2131231443;
        public static final int notification_bg_low_normal = 2131231444;
        public static final int notification_bg_low_pressed = 2131231445;
        public static final int notification_bg_normal = 2131231446;
        public static final int notification_bg_normal_pressed = 2131231447;
        public static final int notification_icon_background = 2131231448;
        public static final int notification_template_icon_bg = 2131231449;
        public static final int notification_template_icon_low_bg = 2131231450;
        public static final int notification_tile_bg = 2131231451;
        public static final int notify_panel_notification_icon_bg = 2131231452;

        private drawable() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427358;

        private integer() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099948;
        public static final int notification_icon_bg_color = 2131099949;
        public static final int ripple_material_light = 2131100010;
        public static final int secondary_text_default_material_light = 2131100012;

        private color() {}
    }

    public static final class string {
        public static final int app_name = 2131886213;
        public static final int status_bar_notification_info_overflow = 2131886874;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952076;
        public static final int TextAppearance_Compat_Notification_Info = 2131952077;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952079;
        public static final int TextAppearance_Compat_Notification_Time = 2131952082;
        public static final int TextAppearance_Compat_Notification_Title = 2131952084;
        public static final int Widget_Compat_NotificationActionContainer = 2131952319;
        public static final int Widget_Compat_NotificationActionText = 2131952320;

        private style() {}
    }
}
