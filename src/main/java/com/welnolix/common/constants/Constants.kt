/*
 * Shared constants: an integer sentinel, an empty string, the Arabic locale code, URL path
 * suffixes and the key names for extras passed between screens.
 */
package com.welnolix.common.constants

const val INIT_INT = -1

const val EMPTY_STRING = ""

const val LOCALE_ARABIC = "ar"

/**
 * The account and checkout path suffixes carry no leading or trailing slash.
 */
const val USER_ACCOUNT_SUFFIX = "customer/account"

const val CHECKOUT_SUFFIX = "checkout"

/**
 * The value of each extra key equals its own name, so the keys stay distinct as long as the names
 * differ.
 */
const val EXTRA_SKU = "EXTRA_SKU"

const val EXTRA_TITLE = "EXTRA_TITLE"

const val EXTRA_QTY = "EXTRA_QTY"

const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"

const val EXTRA_IS_BACK_VISIBLE = "EXTRA_IS_BACK_VISIBLE"

const val EXTRA_USE_FULL_WIDTH_WIDGET = "EXTRA_USE_FULL_WIDTH_WIDGET"

const val EXTRA_SUCCESS_REDIRECT_DESTINATION = "EXTRA_SUCCESS_REDIRECT_DESTINATION"

const val EXTRA_POP_TO_DESTINATION_BEFORE_OPENING_FLOW = "EXTRA_POP_TO_DESTINATION_BEFORE_OPENING_FLOW"

const val EXTRA_POP_TO_DESTINATION = "EXTRA_POP_TO_DESTINATION"

const val EXTRA_OPEN_LINKS_EXTERNALLY = "EXTRA_OPEN_LINKS_EXTERNALLY"

const val EXTRA_ID = "EXTRA_ID"

const val EXTRA_DATA = "EXTRA_DATA"

const val EXTRA_OVERRIDE_URL = "EXTRA_OVERRIDE_URL"

const val EXTRA_REFRESH_SCREEN = "EXTRA_REFRESH_SCREEN"

const val EXTRA_URL = "EXTRA_URL"

const val EXTRA_FORGOTTEN_PASSWORD = "EXTRA_FORGOTTEN_PASSWORD"

const val EXTRA_FORGOTTEN_MAIL = "EXTRA_FORGOTTEN_MAIL"
