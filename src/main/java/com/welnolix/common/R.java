package com.welnolix.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int scv_codeLength = 0x7f0405af;
        public static int scv_pasteEnabled = 0x7f0405b0;
        public static int scv_showCursor = 0x7f0405b1;
        public static int scv_smsDetectionMode = 0x7f0405b2;
        public static int scv_symbolBackgroundColor = 0x7f0405b3;
        public static int scv_symbolBorderActiveColor = 0x7f0405b4;
        public static int scv_symbolBorderColor = 0x7f0405b5;
        public static int scv_symbolBorderCornerRadius = 0x7f0405b6;
        public static int scv_symbolBorderWidth = 0x7f0405b7;
        public static int scv_symbolHeight = 0x7f0405b8;
        public static int scv_symbolTextColor = 0x7f0405b9;
        public static int scv_symbolTextFont = 0x7f0405ba;
        public static int scv_symbolTextSize = 0x7f0405bb;
        public static int scv_symbolWidth = 0x7f0405bc;
        public static int scv_symbolsSpacing = 0x7f0405bd;

        private attr() {
        }
    }

    public static final class color {
        public static int gray_fog = 0x7f060276;

        private color() {
        }
    }

    public static final class dimen {
        public static int symbol_view_corner_radius = 0x7f07053b;
        public static int symbol_view_height = 0x7f07053c;
        public static int symbol_view_stroke_width = 0x7f07053d;
        public static int symbol_view_text_size = 0x7f07053e;
        public static int symbol_view_width = 0x7f07053f;
        public static int symbols_spacing = 0x7f070540;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_check_mark_success = 0x7f080318;
        public static int ic_default_image_holder = 0x7f08031f;
        public static int ic_error = 0x7f080328;
        public static int ic_logo_description = 0x7f080339;
        public static int placeholder = 0x7f0803a9;

        private drawable() {
        }
    }

    public static final class id {
        public static int auto = 0x7f0a0251;
        public static int cancel = 0x7f0a025e;
        public static int disabled = 0x7f0a0295;
        public static int manual = 0x7f0a0325;
        public static int paste = 0x7f0a038e;
        public static int timePicker = 0x7f0a0405;
        public static int tvTitle = 0x7f0a0415;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_title = 0x7f0d0230;
        public static int time_picker_dialog = 0x7f0d0283;

        private layout() {
        }
    }

    public static final class menu {
        public static int context_menu = 0x7f0f0200;

        private menu() {
        }
    }

    public static final class raw {
        public static int confetti_burst = 0x7f120202;

        private raw() {
        }
    }

    public static final class string {
        public static int choose = 0x7f13024f;
        public static int currency_holder = 0x7f130275;
        public static int email_error = 0x7f1302ab;
        public static int is_empty = 0x7f130317;
        public static int password_error = 0x7f1303ac;
        public static int password_length_error = 0x7f1303ad;
        public static int time = 0x7f1303f9;
        public static int time_not_in_range = 0x7f1303fa;
        public static int time_range = 0x7f130407;

        private string() {
        }
    }

    public static final class styleable {
        public static int SmsConfirmationView_scv_codeLength = 0;
        public static int SmsConfirmationView_scv_pasteEnabled = 1;
        public static int SmsConfirmationView_scv_showCursor = 2;
        public static int SmsConfirmationView_scv_smsDetectionMode = 3;
        public static int SmsConfirmationView_scv_symbolBackgroundColor = 4;
        public static int SmsConfirmationView_scv_symbolBorderActiveColor = 5;
        public static int SmsConfirmationView_scv_symbolBorderColor = 6;
        public static int SmsConfirmationView_scv_symbolBorderCornerRadius = 7;
        public static int SmsConfirmationView_scv_symbolBorderWidth = 8;
        public static int SmsConfirmationView_scv_symbolHeight = 9;
        public static int SmsConfirmationView_scv_symbolTextColor = 10;
        public static int SmsConfirmationView_scv_symbolTextFont = 11;
        public static int SmsConfirmationView_scv_symbolTextSize = 12;
        public static int SmsConfirmationView_scv_symbolWidth = 13;
        public static int SmsConfirmationView_scv_symbolsSpacing = 14;
        public static int[] SmsConfirmationView = {0x7f0405af, 0x7f0405b0, 0x7f0405b1, 0x7f0405b2, 0x7f0405b3, 0x7f0405b4, 0x7f0405b5, 0x7f0405b6, 0x7f0405b7, 0x7f0405b8, 0x7f0405b9, 0x7f0405ba, 0x7f0405bb, 0x7f0405bc, 0x7f0405bd};

        private styleable() {
        }
    }
}
