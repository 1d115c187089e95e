package com.welnolix.authorisation;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f060226;
        public static int purple_200 = 0x7f0604f6;
        public static int purple_500 = 0x7f0604f7;
        public static int purple_700 = 0x7f0604f8;
        public static int teal_200 = 0x7f060508;
        public static int teal_700 = 0x7f060509;
        public static int white = 0x7f06050e;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_cart_checkout = 0x7f080311;
        public static int ic_google = 0x7f080332;
        public static int ic_launcher_background = 0x7f080336;
        public static int ic_launcher_foreground = 0x7f080337;

        private drawable() {
        }
    }

    public static final class string {
        public static int amazing_deals_every_day_at_unbeatable_prices = 0x7f13021d;
        public static int app_name = 0x7f130221;
        public static int continue_as_a_guest = 0x7f13026f;
        public static int create_one = 0x7f130274;
        public static int dob = 0x7f1302a2;
        public static int dont_have_an_account = 0x7f1302a3;
        public static int email = 0x7f1302a9;
        public static int email_or_phone_number = 0x7f1302ac;
        public static int female = 0x7f1302f9;
        public static int first_name = 0x7f1302fc;
        public static int forgot_password = 0x7f1302fd;
        public static int forgot_password_hint = 0x7f1302fe;
        public static int forgot_your_password = 0x7f1302ff;
        public static int gender = 0x7f130302;
        public static int get_started_with_peltatro = 0x7f130303;
        public static int have_an_account_already = 0x7f13030c;
        public static int insert_a_new_password = 0x7f130316;
        public static int last_name = 0x7f13031c;
        public static int login = 0x7f130321;
        public static int login_success = 0x7f130322;
        public static int login_successful = 0x7f130323;
        public static int male = 0x7f130336;
        public static int news_letter_description = 0x7f13039d;
        public static int or = 0x7f1303a9;
        public static int or_sign_in_with = 0x7f1303aa;
        public static int password = 0x7f1303ab;
        public static int password_reset_success = 0x7f1303ae;
        public static int phone_number = 0x7f1303b5;
        public static int please_choose_how_you_want_to_continue_setting_on_yor_account = 0x7f1303b7;
        public static int register = 0x7f1303c8;
        public static int required_field_info = 0x7f1303c9;
        public static int required_fields = 0x7f1303ca;
        public static int reset_mail_success = 0x7f1303cc;
        public static int reset_my_password = 0x7f1303cd;
        public static int set_new_password = 0x7f1303dc;
        public static int sign_in = 0x7f1303e3;
        public static int sign_in_or_register_to_proceed_to_checkout = 0x7f1303e4;
        public static int sign_in_with_google = 0x7f1303e5;
        public static int thank_you_for_registering = 0x7f1303f7;
        public static int welcome_back = 0x7f130417;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_BaseEcommerce = 0x7f14044c;

        private style() {
        }
    }
}
