package com.welnolix.error_handler;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_error_network = 2131231017;
        public static int ic_error_server = 2131231018;

        private drawable() {
        }
    }

    public static final class string {
        public static int common_error = 2131951706;
        public static int error_internet_description = 2131951798;
        public static int error_internet_title = 2131951799;
        public static int error_server_description = 2131951800;
        public static int error_server_title = 2131951801;
        public static int error_unexpected_error_description = 2131951802;
        public static int error_unexpected_error_title = 2131951803;
        public static int incorrect_entries = 2131951891;
        public static int mandatory_field_is_missing = 2131951927;
        public static int try_again = 2131952141;

        private string() {
        }
    }
}
