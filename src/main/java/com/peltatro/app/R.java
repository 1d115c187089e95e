package com.peltatro.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2131099769;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_cart = 2131230990;
        public static int ic_categories = 2131230995;
        public static int ic_home = 2131231028;
        public static int ic_launcher_background = 2131231030;
        public static int ic_launcher_foreground = 2131231031;
        public static int ic_my_account = 2131231044;
        public static int ic_search = 2131231057;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951649;
        public static int cart = 2131951686;
        public static int categories = 2131951688;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951705;
        public static int default_web_client_id = 2131951769;
        public static int firebase_database_url = 2131951867;
        public static int gcm_defaultSenderId = 2131951873;
        public static int google_api_key = 2131951876;
        public static int google_app_id = 2131951877;
        public static int google_crash_reporting_api_key = 2131951878;
        public static int google_storage_bucket = 2131951879;
        public static int gso = 2131951882;
        public static int home = 2131951887;
        public static int my_account = 2131952018;
        public static int project_id = 2131952064;
        public static int search = 2131952080;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_BaseEcommerce = 2132017740;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int network_security_config = 2132148227;

        private xml() {
        }
    }
}
