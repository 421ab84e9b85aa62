package it.valvatec.android.connectionmodewidget;

public final class R {
    public static final class array {
        public static final int icon_colors=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int blue_all_off=0x7f020000;
        public static final int blue_all_on=0x7f020001;
        public static final int blue_changing=0x7f020002;
        public static final int blue_threeg_only=0x7f020003;
        public static final int blue_wifi_only=0x7f020004;
        public static final int brown_all_off=0x7f020005;
        public static final int brown_all_on=0x7f020006;
        public static final int brown_changing=0x7f020007;
        public static final int brown_threeg_only=0x7f020008;
        public static final int brown_wifi_only=0x7f020009;
        public static final int grey_all_off=0x7f02000a;
        public static final int grey_all_on=0x7f02000b;
        public static final int grey_changing=0x7f02000c;
        public static final int grey_threeg_only=0x7f02000d;
        public static final int grey_wifi_only=0x7f02000e;
    }
    public static final class id {
        public static final int icon_color_spinner=0x7f070004;
        public static final int setting_opt_off_line=0x7f070003;
        public static final int setting_opt_threeg_only=0x7f070000;
        public static final int setting_opt_threeg_wifi=0x7f070002;
        public static final int setting_opt_wifi_only=0x7f070001;
        public static final int widget_button=0x7f070006;
        public static final int widget_layout=0x7f070005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int widget=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int setting_off_line=0x7f060004;
        public static final int setting_threeg_only=0x7f060001;
        public static final int setting_threeg_wifi=0x7f060003;
        public static final int setting_wifi_only=0x7f060002;
        public static final int settinge_error_two_selections=0x7f060009;
        public static final int settings_warning_notice=0x7f06000d;
        public static final int settings_window_icon_color=0x7f06000c;
        public static final int settings_window_instructions=0x7f06000b;
        public static final int settings_window_title=0x7f06000a;
        public static final int switching_off_line=0x7f060008;
        public static final int switching_threeg_only=0x7f060005;
        public static final int switching_threeg_wifi=0x7f060007;
        public static final int switching_wifi_only=0x7f060006;
    }
    public static final class xml {
        public static final int app_widget_provider_info=0x7f040000;
    }
}
