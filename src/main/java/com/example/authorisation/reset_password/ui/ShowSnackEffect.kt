/*
 * Shows a ShowSnack effect's text in a snackbar for the effect's duration, replacing any snackbar
 * already on screen.
 */
package com.example.authorisation.reset_password.ui

import androidx.compose.material.SnackbarHostState
import com.welnolix.arthas.compose.ShowSnack
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.view_model.Effect

internal suspend fun showSnackEffect(snackbarHostState: SnackbarHostState, effect: Effect) {

  // Dismissing first keeps the new snackbar from queuing behind the current one; an effect that is
  // not a ShowSnack fails the cast below.
  snackbarHostState.currentSnackbarData?.dismiss()

  // The snackbar style is passed as JSON through the action label.
  snackbarHostState.showSnackbar(
    message = (effect as ShowSnack).string,
    actionLabel = (effect as ShowSnack).snackBarStyle.toJson(),
    duration = (effect as ShowSnack).duration
  )
}
