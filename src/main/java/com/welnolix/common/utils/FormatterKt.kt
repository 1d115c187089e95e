package com.welnolix.common.utils

import android.content.res.Resources
import com.welnolix.common.R
import java.util.Locale

/**
 * Format double number to string currency representation
 */
fun formatCurrency(resources: Resources, number: Double): String =
    resources.getString(R.string.currency_holder, String.format(Locale.US, "%.3f", number))
