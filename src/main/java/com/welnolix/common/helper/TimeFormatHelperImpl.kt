/*
 * Reports whether times use the 24-hour form, following the system setting.
 */
package com.welnolix.common.helper

import android.content.Context
import android.text.format.DateFormat

/**
 * Follows the device's 12/24-hour setting.
 */
class TimeFormatHelperImpl(private val context: Context) : TimeFormatHelper {
    /**
     * Read again on each access rather than cached.
     */
    override val is24Hours: Boolean
        get() = DateFormat.is24HourFormat(context)
}
