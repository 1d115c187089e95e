/*
 * Replaces any current snackbar with the ShowSnack text, suspending until it is dismissed or its
 * duration expires.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.compose.material.SnackbarHostState
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.view_model.Effect

internal suspend fun showSnackEffect(snackbarHostState: SnackbarHostState, effect: Effect) {
    snackbarHostState.currentSnackbarData?.dismiss()
    // The cast throws for anything but ShowSnack. The style is serialized to JSON and passed as
    // the action label.
    with(effect as ShowSnack) {
        snackbarHostState.showSnackbar(
            string,
            snackBarStyle.toJson(),
            duration,
        )
    }
}
