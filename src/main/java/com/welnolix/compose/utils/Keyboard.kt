package com.welnolix.compose.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager

/**
 * Sets how the activity window makes room for the soft keyboard: with [adjustResize] true the
 * window shrinks above the keyboard, so a screen or sheet with a text field keeps the field in
 * view; false pans the window instead. A context with no activity behind it changes nothing.
 */
fun setKeyboard(context: Context, adjustResize: Boolean) {
    var current: Context? = context
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    (current as? Activity)?.window?.setSoftInputMode(
        if (adjustResize) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    )
}
