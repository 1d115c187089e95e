/*
 * Snackbar request Effect holding message text, a style colored colorBlackCobalt by default, a
 * Short default duration, and a target SnackHost that defaults to Current.
 */
package com.welnolix.arthas.compose

import androidx.compose.material.SnackbarDuration
import com.welnolix.arthas.extensions.SnackBarStyle
import com.welnolix.arthas.resources.colorBlackCobalt
import com.welnolix.arthas.view_model.Effect

/**
 * string is a var, so the message can change after creation, and equals and hashCode use whatever
 * value it holds at the time.
 */
data class ShowSnack(
    var string: String = "",
    val snackBarStyle: SnackBarStyle = SnackBarStyle(
        color = colorBlackCobalt
    ),
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val snackHost: SnackHost = SnackHost.Current
) : Effect
