/*
 * Shows an ErrorSnack effect's description in a snackbar, replacing any snackbar already on
 * screen.
 */
package com.example.authorisation.reset_password.ui

import androidx.compose.material.SnackbarHostState
import com.welnolix.arthas.extensions.toJson
import com.welnolix.arthas.view_model.Effect
import com.welnolix.arthas.view_model.ErrorSnack

internal suspend fun errorSnackEffect(snackbarHostState: SnackbarHostState, effect: Effect) {

  // Dismissing first lets the new snackbar appear at once instead of waiting behind the current
  // one; an effect that is not an ErrorSnack fails the cast below.
  snackbarHostState.currentSnackbarData?.dismiss()

  // The snackbar style is passed as JSON through the action label.
  snackbarHostState.showSnackbar(
    message = (effect as ErrorSnack).description,
    actionLabel = (effect as ErrorSnack).snackBarStyle.toJson()
  )
}
