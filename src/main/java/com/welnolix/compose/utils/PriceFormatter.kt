package com.welnolix.compose.utils

import java.util.Locale

/**
 * Writes an amount with three decimals and a dot, as prices are shown across the app (the same
 * form formatCurrency puts before the currency), for example 1.5 gives "1.500".
 */
fun Double.formatPrice(): String = String.format(Locale.US, "%.3f", this)
