/*
 * Small Activity helpers: one applies a theme resource to an activity, the other sets or clears
 * the light-status-bar flag on the window's decor view, printing and swallowing any failure.
 */
package com.welnolix.common.extensions

import android.app.Activity
import android.view.View

/**
 * Set up the given theme on [activity]
 */
fun setUpTheme(activity: Activity, style: Int) {
    activity.setTheme(style)
}

/**
 * * Set status bar items color
 */
fun Activity.statusBarItemsColor(isDark: Boolean) {
    try {

        window.apply {

            var flags = decorView.systemUiVisibility
            // With isDark false the flag is added; with isDark true only that bit is cleared and
            // the other flags are kept.
            if (!isDark)
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

            decorView.systemUiVisibility = flags
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
