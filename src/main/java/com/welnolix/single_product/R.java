package com.welnolix.single_product;

public final class R {
    private R() {
    }

    public static final class string {
        public static int coupon_can_be_used = 2131951730;
        public static int coupon_information = 2131951731;
        public static int details = 2131951776;
        public static int features_specifications = 2131951864;
        public static int gallery_place_holder = 2131951872;
        public static int locations = 2131951904;
        public static int valid_from = 2131952143;
        public static int valid_to = 2131952144;
        public static int warranty = 2131952148;
        public static int warranty_place_holder = 2131952149;
        public static int what_is_in_the_box = 2131952152;

        private string() {
        }
    }
}
