package com.welnolix.categories;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_checkmark_square_outline = 0x7f080319;
        public static int ic_shopping_cart = 0x7f080354;

        private drawable() {
        }
    }

    public static final class string {
        public static int all = 0x7f13021c;
        public static int empty_category_screen = 0x7f1302ad;
        public static int shop_by_category = 0x7f1303df;

        private string() {
        }
    }
}
