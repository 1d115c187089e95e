package com.welnolix.web_view;

public final class R {
    private R() {
    }

    public static final class id {
        public static int webView = 2131362340;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_web_view = 2131558428;

        private layout() {
        }
    }
}
