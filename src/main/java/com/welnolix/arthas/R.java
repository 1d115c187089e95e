package com.welnolix.arthas;

public final class R {
    private R() {
    }

    public static final class color {
        public static int purple = 0x7f0604f5;

        private color() {
        }
    }

    public static final class drawable {
        public static int buy_now_button = 0x7f08028e;
        public static int ic_back = 0x7f080303;
        public static int ic_baseline_radio_24 = 0x7f080304;
        public static int ic_empty_state = 0x7f080327;
        public static int ic_error = 0x7f080328;
        public static int ic_google_play = 0x7f080333;
        public static int ugly_buy_now_button = 0x7f0803af;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_is_out_of_date = 0x7f13021f;
        public static int app_is_out_of_date_description = 0x7f130220;
        public static int cancel = 0x7f130245;
        public static int empty_description = 0x7f1302ae;
        public static int empty_list_title = 0x7f1302af;
        public static int new_update_available = 0x7f13039b;
        public static int new_update_available_description = 0x7f13039c;
        public static int ok = 0x7f1303a4;
        public static int refresh = 0x7f1303c7;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogCustom = 0x7f140202;

        private style() {
        }
    }
}
