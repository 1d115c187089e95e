/*
 * Converts Compose colors to and from comma-separated red,green,blue,alpha float text, and
 * SnackBarStyle to and from JSON with Gson.
 */
package com.welnolix.arthas.extensions

import androidx.compose.ui.graphics.Color
import com.google.gson.Gson

fun Color.toColorString() = "${this.red},${this.green},${this.blue},${this.alpha}"

/**
 * For example, "1.0,0.0,0.0,1.0" gives opaque red; fewer than four parts or non-numbers throw.
 */
fun String.toColor(): Color {
    val colors = split(",")
    return Color(
        red = colors[0].toFloat(),
        green = colors[1].toFloat(),
        blue = colors[2].toFloat(),
        alpha = colors[3].toFloat()
    )
}

fun SnackBarStyle.toJson(): String {
    return Gson().toJson(this)
}

fun String.fromJson(): SnackBarStyle {
    return Gson().fromJson(this, SnackBarStyle::class.java)
}
