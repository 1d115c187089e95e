package com.welnolix.compose;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_a_z = 0x7f0802f8;
        public static int ic_add = 0x7f0802f9;
        public static int ic_app_logo = 0x7f0802fc;
        public static int ic_arc_background = 0x7f0802fd;
        public static int ic_arrow_down = 0x7f0802ff;
        public static int ic_arrow_right = 0x7f080300;
        public static int ic_arrow_up = 0x7f080301;
        public static int ic_asc = 0x7f080302;
        public static int ic_back = 0x7f080303;
        public static int ic_bell = 0x7f080305;
        public static int ic_block = 0x7f080306;
        public static int ic_cancel = 0x7f08030d;
        public static int ic_cart_badge_plus = 0x7f08030f;
        public static int ic_cart_button_background_compact = 0x7f080310;
        public static int ic_cart_minus = 0x7f080312;
        public static int ic_check_box = 0x7f080315;
        public static int ic_check_box_outline = 0x7f080316;
        public static int ic_check_circle_outline = 0x7f080317;
        public static int ic_circle_x = 0x7f08031a;
        public static int ic_clock_circlepath = 0x7f08031d;
        public static int ic_default_image_holder = 0x7f08031f;
        public static int ic_default_image_holder_size_big_2 = 0x7f080320;
        public static int ic_delete = 0x7f080321;
        public static int ic_desc = 0x7f080322;
        public static int ic_discount = 0x7f080323;
        public static int ic_edit = 0x7f080325;
        public static int ic_empty_search_image = 0x7f080326;
        public static int ic_empty_state = 0x7f080327;
        public static int ic_express_delivery = 0x7f08032b;
        public static int ic_fancy_check = 0x7f08032c;
        public static int ic_featured = 0x7f08032d;
        public static int ic_filter = 0x7f08032e;
        public static int ic_full_circl = 0x7f08032f;
        public static int ic_google = 0x7f080332;
        public static int ic_local_phone = 0x7f080338;
        public static int ic_logout = 0x7f08033a;
        public static int ic_mail = 0x7f08033e;
        public static int ic_no = 0x7f080345;
        public static int ic_person = 0x7f080347;
        public static int ic_play = 0x7f080348;
        public static int ic_plus_icon = 0x7f080349;
        public static int ic_radio_button_checked = 0x7f08034a;
        public static int ic_radio_button_unchecked = 0x7f08034b;
        public static int ic_remove = 0x7f08034d;
        public static int ic_round_arrow_downward = 0x7f08034e;
        public static int ic_round_arrow_upward = 0x7f08034f;
        public static int ic_round_delete_forever = 0x7f080350;
        public static int ic_search = 0x7f080351;
        public static int ic_share = 0x7f080353;
        public static int ic_shopping_cart_black = 0x7f080355;
        public static int ic_trash = 0x7f080359;
        public static int ic_visibility = 0x7f08035a;
        public static int ic_visibility_off = 0x7f08035b;
        public static int ic_welt = 0x7f08035c;
        public static int ic_welt_dark = 0x7f08035d;
        public static int ic_whatsapp = 0x7f08035e;
        public static int ic_z_a = 0x7f08035f;
        public static int ugly_buy_now_button = 0x7f0803af;
        public static int ugly_buy_now_button_shadow = 0x7f0803b0;

        private drawable() {
        }
    }

    public static final class plurals {
        public static int items_label = 0x7f110202;

        private plurals() {
        }
    }

    public static final class string {
        public static int apply = 0x7f130223;
        public static int bracket_holder = 0x7f130238;
        public static int browse_all_products = 0x7f130239;
        public static int buy_now = 0x7f13023b;
        public static int call_us_on_phone = 0x7f130243;
        public static int call_us_on_wa = 0x7f130244;
        public static int cart_sold_out = 0x7f130247;
        public static int checkout = 0x7f13024e;
        public static int choose = 0x7f13024f;
        public static int choose_your_holder = 0x7f130254;
        public static int contact_us = 0x7f13026d;
        public static int contact_us_on_mail = 0x7f13026e;
        public static int continue_shopping = 0x7f130270;
        public static int customer_support_work_time = 0x7f130277;
        public static int delete = 0x7f13029a;
        public static int dots_holder = 0x7f1302a4;
        public static int edit = 0x7f1302a8;
        public static int enter_cupon_code = 0x7f1302b1;
        public static int enter_holder = 0x7f1302b2;
        public static int express_delivery = 0x7f1302f4;
        public static int grand_total = 0x7f130308;
        public static int grand_total_info = 0x7f130309;
        public static int is_empty = 0x7f130317;
        public static int items_holder = 0x7f130319;
        public static int left_in_stock_holder = 0x7f13031e;
        public static int main_deal = 0x7f130335;
        public static int mandatory_holder = 0x7f130338;
        public static int name = 0x7f130396;
        public static int name_a_z = 0x7f130397;
        public static int name_z_a = 0x7f130398;
        public static int neeed_help = 0x7f13039a;
        public static int notify_me = 0x7f1303a0;
        public static int option_error_data = 0x7f1303a8;
        public static int percent_holder = 0x7f1303b4;
        public static int plus_holder = 0x7f1303ba;
        public static int position = 0x7f1303bb;
        public static int price = 0x7f1303bc;
        public static int price_h_l = 0x7f1303bd;
        public static int price_l_h = 0x7f1303be;
        public static int qty_holder = 0x7f1303c3;
        public static int quantity_holder = 0x7f1303c4;
        public static int save = 0x7f1303ce;
        public static int search_deals_on_peltatro = 0x7f1303d2;
        public static int see_all = 0x7f1303d7;
        public static int see_more_details = 0x7f1303d8;
        public static int show_location = 0x7f1303e0;
        public static int sold_out = 0x7f1303eb;
        public static int sort = 0x7f1303ed;
        public static int timed_out = 0x7f130408;

        private string() {
        }
    }
}
