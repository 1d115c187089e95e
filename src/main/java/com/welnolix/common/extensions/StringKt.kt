package com.welnolix.common.extensions

import java.util.Locale

/**
 * Make first character to be capitalized
 */
fun String.capitalizeFirst(): String =
    substring(0, 1).uppercase(Locale.getDefault()) + substring(1)
