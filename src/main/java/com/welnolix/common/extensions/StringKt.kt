package com.welnolix.common.extensions

import java.util.Locale

/**
 * Make first character to be capitalized
 */
fun String.capitalizeFirst(): String =
    take(1).uppercase(Locale.getDefault()) + drop(1)
