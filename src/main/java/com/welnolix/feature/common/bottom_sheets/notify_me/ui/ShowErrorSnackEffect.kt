/*
 * Dismisses any visible snackbar, then shows the error description and suspends until the new
 * snackbar is dismissed.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.compose.material.SnackbarHostState
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ErrorSnack

internal suspend fun showErrorSnackEffect(snackbarHostState: SnackbarHostState, effect: Effect) {
    snackbarHostState.currentSnackbarData?.dismiss()
    // The cast throws unless effect is an ErrorSnack. The style goes through as JSON in the
    // action-label slot.
    with(effect as ErrorSnack) {
        snackbarHostState.showSnackbar(description, snackBarStyle.toJson())
    }
}
