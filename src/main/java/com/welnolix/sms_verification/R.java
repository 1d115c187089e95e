package com.welnolix.sms_verification;

public final class R {
    private R() {
    }

    public static final class string {
        public static int enter_verification_digits_descitpion = 2131951795;
        public static int phone_number_successfully_verified = 2131952054;
        public static int resend_code = 2131952075;
        public static int sms_mesage_hass_been_sent = 2131952104;
        public static int sms_verification = 2131952105;
        public static int verify = 2131952145;
        public static int verify_your_mobile_number = 2131952146;

        private string() {
        }
    }
}
