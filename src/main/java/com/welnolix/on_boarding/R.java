package com.welnolix.on_boarding;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_chat_bubbles = 2131230996;
        public static int ic_mobile_cart = 2131231039;
        public static int ic_percentage = 2131231046;
        public static int ic_splash_triangles = 2131231063;

        private drawable() {
        }
    }

    public static final class string {
        public static int arabic = 2131951652;
        public static int awesome_deals = 2131951653;
        public static int awesome_deals_decription = 2131951654;
        public static int continue_string = 2131951729;
        public static int easy_shopping = 2131951782;
        public static int easy_shopping_description = 2131951783;
        public static int english = 2131951792;
        public static int moto = 2131951955;
        public static int next = 2131952030;
        public static int please_choose_your_language = 2131952056;
        public static int skip = 2131952103;
        public static int splash_moto = 2131952110;
        public static int start = 2131952111;
        public static int what_is_peltatro = 2131952153;
        public static int what_is_peltatro_description = 2131952154;

        private string() {
        }
    }
}
