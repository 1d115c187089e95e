package com.welnolix.my_account;

public final class R {
    private R() {
    }

    public static final class string {
        public static int arabic = 2131951652;
        public static int delete_account = 2131951773;
        public static int delivery_and_returns = 2131951775;
        public static int dob = 2131951778;
        public static int email = 2131951785;
        public static int english = 2131951792;
        public static int first_name = 2131951868;
        public static int get_started_with_peltatro = 2131951875;
        public static int guest_description = 2131951883;
        public static int have_an_account_already = 2131951884;
        public static int hell_stub = 2131951885;
        public static int information = 2131951893;
        public static int language = 2131951899;
        public static int last_name = 2131951900;
        public static int my_account_title = 2131952019;
        public static int my_information = 2131952021;
        public static int or = 2131952041;
        public static int phone_number = 2131952053;
        public static int privacy_policy = 2131952063;
        public static int push_description = 2131952065;
        public static int push_notifications = 2131952066;
        public static int register = 2131952072;
        public static int required_field_info = 2131952073;
        public static int save = 2131952078;
        public static int settings = 2131952093;
        public static int sign_in = 2131952099;
        public static int sign_in_with_google = 2131952101;
        public static int sign_out = 2131952102;
        public static int verify = 2131952145;
        public static int what_is_peltatro = 2131952153;
        public static int you_must_verify_number = 2131952156;

        private string() {
        }
    }
}
