/*
 * Shared string constants: keys prefixed EXTRA_ for stored values, and two mode values,
 * MODE_WEB_VIEW and MODE_NATIVE.
 */
package com.welnolix.interactors.sharefPreferences

const val EXTRA_CUSTOMER = "EXTRA_CUSTOMER"
const val EXTRA_APP_SETTINGS = "EXTRA_APP_SETTINGS"
const val EXTRA_GUEST_QUOTE = "EXTRA_GUEST_QUOTE"
const val EXTRA_APP_MODE = "EXTRA_APP_MODE"
const val EXTRA_FORCE_REFRESH_PUSH_TOKEN = "EXTRA_FORCE_REFRESH_PUSH_TOKEN"
const val EXTRA_FIRST_RUN = "EXTRA_FIRST_RUN"
const val MODE_WEB_VIEW = "MODE_WEB_VIEW"
const val MODE_NATIVE = "MODE_NATIVE"
