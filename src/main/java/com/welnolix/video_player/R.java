package com.welnolix.video_player;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_close = 2131231006;
        public static int ic_dummy_loader = 2131231012;
        public static int ic_fullscreen = 2131231024;
        public static int ic_fullscreen_exit = 2131231025;

        private drawable() {
        }
    }

    public static final class id {
        public static int controls_container = 2131361913;
        public static int fullscreen_button = 2131362036;
        public static int menu_button = 2131362112;
        public static int play_pause_button = 2131362196;
        public static int progress = 2131362201;

        private id() {
        }
    }
}
