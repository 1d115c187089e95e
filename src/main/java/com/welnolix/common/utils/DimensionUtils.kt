package com.welnolix.common.utils

import android.content.Context
import android.util.TypedValue

/**
 * Converts this many dp to pixels at the screen density of [context], unrounded.
 */
fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

@JvmName("dpToPxOf")
fun dpToPx(dp: Float, context: Context): Float = dp.dpToPx(context)
