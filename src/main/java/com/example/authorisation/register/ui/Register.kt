package com.example.authorisation.register.ui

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
import com.example.authorisation.register.RegisterVM
import com.example.authorisation.register.RegisterViewState
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.base.BaseComposeScreen
import kotlinx.coroutines.FlowPreview

/**
 * These opt-in markers pass the experimental requirement on to callers, who must opt in as well;
 * dropping one breaks compilation wherever this body relies on that API.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@FlowPreview
@Composable
fun RegisterScreen(
    bundle: Bundle,
    navController: NavHostControllers
) {
    // BaseComposeScreen resolves the view model (keyed by "VM_KEY" when present), collects its
    // state and effects and hosts the scaffold with the empty, error, loading and dialog layers.
    BaseComposeScreen<RegisterViewState, RegisterVM>(
        bundle = bundle,
        navController = navController
    ) { state, vm ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
        ) {
            // The layout fills the screen and paints the theme background, so any area
            // the content leaves empty still shows the theme colour.
            RegisterScreenConstraintContent(this, 0, {}, state, vm)()
        }
    }
}
