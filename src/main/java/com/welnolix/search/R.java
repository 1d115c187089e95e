package com.welnolix.search;

public final class R {
    private R() {
    }

    public static final class string {
        public static int browse_categories = 2131951674;
        public static int search = 2131952080;
        public static int view_all_result = 2131952147;
        public static int we_didnt_find_any_result = 2131952150;

        private string() {
        }
    }
}
