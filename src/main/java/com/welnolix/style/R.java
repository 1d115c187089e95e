package com.welnolix.style;

public final class R {
    private R() {
    }

    public static final class color {
        public static int splash_background = 2131100415;
        public static int status_bar = 2131100416;
        public static int status_bar_splash = 2131100417;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_app_extended_logo = 2131230970;
        public static int ic_app_extended_logo_white = 2131230971;
        public static int ic_ramadan_logo = 2131231052;
        public static int ic_splash = 2131231062;
        public static int ic_splash_white = 2131231064;
        public static int splash_background = 2131231146;
        public static int splash_theme = 2131231147;

        private drawable() {
        }
    }

    public static final class font {
        public static int visbycf_bold = 2131296257;
        public static int visbycf_medium = 2131296258;
        public static int visbycf_regular = 2131296259;
        public static int visbycf_semibold = 2131296260;

        private font() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017164;
        public static int SplashTheme = 2132017592;

        private style() {
        }
    }
}
