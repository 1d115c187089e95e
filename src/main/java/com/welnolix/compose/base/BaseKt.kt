/*
 * Returns literal text as is, looks up an Int as a string resource id, and turns any other type
 * into an empty string.
 */
package com.welnolix.compose.base

import android.content.res.Resources

fun getString(resources: Resources, string: Any): String {
    return when (string) {
        is String -> string
        is Int -> resources.getString(string)
        else -> ""
    }
}
