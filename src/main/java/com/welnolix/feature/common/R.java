package com.welnolix.feature.common;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_rtl = 2131034114;

        private bool() {
        }
    }

    public static final class plurals {
        public static int product_label = 2131820548;

        private plurals() {
        }
    }

    public static final class raw {
        public static int animation_confetti = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static int account_deleted_success = 2131951643;
        public static int apply = 2131951651;
        public static int cancel = 2131951685;
        public static int character_length_remmaining = 2131951692;
        public static int checkout = 2131951694;
        public static int choose_date = 2131951696;
        public static int choose_date_time = 2131951697;
        public static int choose_file = 2131951698;
        public static int choose_time = 2131951699;
        public static int currency_sign = 2131951734;
        public static int delete = 2131951770;
        public static int delete_Account = 2131951771;
        public static int delete_Account_description = 2131951772;
        public static int dots_holder = 2131951780;
        public static int email_address = 2131951786;
        public static int filters_holder = 2131951866;
        public static int hurry_up = 2131951888;
        public static int items_holder = 2131951897;
        public static int label_value_holder = 2131951898;
        public static int left_in_stock = 2131951901;
        public static int left_place_holder = 2131951903;
        public static int login_successful = 2131951907;
        public static int mandatory_holder = 2131951928;
        public static int max_image_height_holder = 2131951951;
        public static int max_image_width_holder = 2131951952;
        public static int missing_configuration_error = 2131951954;
        public static int notify_me_description = 2131952033;
        public static int notify_me_hint = 2131952034;
        public static int only_holder = 2131952038;
        public static int only_holder_short = 2131952039;
        public static int save = 2131952078;
        public static int save_place_holder = 2131952079;
        public static int search = 2131952080;
        public static int select_holder = 2131952089;
        public static int select_value = 2131952090;
        public static int sorry_this_item_is_out_of_stock = 2131952108;
        public static int start_typing = 2131952112;
        public static int this_selected_item_is_timed_out = 2131952120;
        public static int upload_extension_holder = 2131952142;

        private string() {
        }
    }
}
