/*
 * Gathers the keys that identify navigation destinations as constants, grouped by top-level
 * screens, bottom navigation tabs, sub routes, cart, account and bottom-sheet destinations. All
 * keys are strings except INIT_DESTINATION, which is an Int. Because these are const vals, Kotlin
 * inlines their values into every caller. Changing a value therefore needs dependent modules
 * rebuilt, and two constants that share a value would be indistinguishable.
 */
package com.welnolix.common.navigation_destinations

object Destinations {

    /**
     * Initial Navigation Destinations On App
     */
    const val INIT_DESTINATION = 0

    /**
     * Top-level screen keys mostly end in "Screen" or a plain name; the literal string, not the
     * constant name, is what gets compared.
     */
    const val HOME = "HomeScreen"
    const val SINGLE_DEAL = "SingleDeal"
    const val GALLERY = "GalleryScreen"
    const val LIST_CATEGORY = "ListCategory"
    const val SEARCH = "SearchScreen"
    const val LOGIN = "LoginScreen"
    const val FORGOT_PASSWORD = "ForgotPassword"
    const val REGISTER = "RegisterScreen"
    const val SMS_VERIFICATION = "SmsVerification"
    const val RESET_PASSWORD = "ResetPassword"
    const val ON_BOARDING = "OnBoardingScreen"
    const val CATEGORIES = "CategoriesScreen"
    const val SPLASH = "SplashScreen"
    const val GUEST_CHECKOUT = "GuestCheckoutScreen"

    /* **************************************** *
     *               Bottom Nav                 *
     * **************************************** */
    const val HOME_NAV = "HomeNav"
    /**
     * The tab keys, whose values do not always match the constant names, e.g. LIST_CATEGORY_NAV is
     * "CategoryListNav".
     */
    const val CART_NAV = "CartNav"
    const val LIST_CATEGORY_NAV = "CategoryListNav"
    const val MY_ACCOUNT_NAV = "MyAccountNav"

    /* **************************************** *
     *               Sub Routes                 *
     * **************************************** */
    const val BOTTOM_NAVIGATION = "BottomNavigation"

    /* **************************************** *
     *              Cart Nav Screens            *
     * **************************************** */
    const val CART = "CartScreen"

    /**
     * Unlike its neighbours, the value here equals the constant name in upper case.
     */
    const val REGISTER_AND_LOGIN = "REGISTER_AND_LOGIN"

    /* **************************************** *
     *              My Account Screens          *
     * **************************************** */
    const val MY_ACCOUNT = "MyAccountScreen"


    /* **************************************** *
     *              Bottom Sheet                *
     * **************************************** */
    const val MY_INFORMATION = "MyInformation"
    /**
     * Bottom-sheet keys mix camel-case and upper-case values, so each must be used exactly as
     * written.
     */
    const val DELETE_ACCOUNT = "DeleteAccountBottomSheet"
    const val WEB_VIEW = "WEB_VIEW"
    const val BLANK_WEB_VIEW = "BLANK_WEB_VIEW"
    const val SORT_BOTTOM_SHEET = "SORT_BOTTOM_SHEET"
    const val MAIN_DEAL_OPTIONS_BOTTOM_SHEET = "MainDealOptionsBottomSheet"
    const val CONFIGURABLE_PRODUCT_BOTTOM_SHEET = "CONFIGURABLE_PRODUCT_BOTTOM_SHEET"
    /**
     * Filed under bottom sheets even though its value names a screen.
     */
    const val YOUTUBE_VIDEO_PLAYER_SCREEN = "YouTubeVideoPlayerScreen"
    const val NOTIFY_ME_BOTTOM_SHEET = "NOTIFY_ME_BOTTOM_SHEET"
    const val NEED_HELP_BOTTOM_SHEET = "NEED_HELP_BOTTOM_SHEET"

}
