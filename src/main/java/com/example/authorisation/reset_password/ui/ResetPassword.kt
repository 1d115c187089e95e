/*
 * Shows the reset-password screen by passing the bundle and navigation controller to
 * BaseComposeScreen, typed with the reset-password state and view model. Its content fills the
 * screen with a ConstraintLayout on the theme background, whose children come from
 * ResetPasswordConstraintContent.
 */
package com.example.authorisation.reset_password.ui

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.example.authorisation.reset_password.ResetPasswordVM
import com.example.authorisation.reset_password.ResetPasswordViewState
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.base.BaseComposeScreen
import kotlinx.coroutines.FlowPreview

/**
 * These opt-in markers carry over to callers, so any composable that calls ResetPassword must opt
 * in to the same experimental APIs.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun ResetPassword(
    bundle: Bundle,
    navController: NavHostControllers
) {
    // The base screen resolves the view model, wires lifecycle, effects and the scaffold
    // (empty, error, loading, dialog and snackbar states) around this content.
    BaseComposeScreen<ResetPasswordViewState, ResetPasswordVM>(bundle, navController) { state, vm ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
        ) {
            // The receiver passed as this is the ConstraintLayoutScope, so the content can build
            // its constraints. The empty lambda makes that second argument do nothing on this
            // screen.
            ResetPasswordConstraintContent(this, {}, state, vm)
        }
    }
}
