package com.welnolix.cart;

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
        public static int cart = 0x7f130246;
        public static int check_our_deals = 0x7f13024d;
        public static int delete_success_message = 0x7f13029e;
        public static int merchant_delivery = 0x7f130351;
        public static int my_cart = 0x7f130394;
        public static int please_remove_cart_items_error = 0x7f1303b9;
        public static int peltatro_delivery = 0x7f1303de;
        public static int subtotal = 0x7f1303f2;
        public static int you_havant_place_any_order = 0x7f13041b;
        public static int your_cart_has_been_updated = 0x7f13041d;
        public static int your_cart_is_empty = 0x7f13041e;

        private string() {
        }
    }
}
