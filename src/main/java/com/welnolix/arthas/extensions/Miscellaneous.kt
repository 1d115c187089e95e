/*
 * Turns a String or a string resource id into text; any other value yields EMPTY_STRING.
 */
package com.welnolix.arthas.extensions

import android.content.res.Resources
import com.welnolix.arthas.constants.EMPTY_STRING

fun Any.resolveString(resources: Resources) = when (this) {
    is String -> this
    is Int -> resources.getString(this)
    else -> EMPTY_STRING
}
