/*
 * Hosts a screen backed by an MVI view model. It resolves the view model through Koin and collects
 * its view state. It forwards lifecycle events to onEvent and wires effect handling through
 * BaseLaunchedEffect, using the shared channel, navigation, keyboard and snackbar state. Then it
 * renders the caller's content.
 */
package com.welnolix.arthas.compose.base

import android.os.Bundle
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import com.welnolix.arthas.channels.BaseChannel
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.launched_effect.BaseLaunchedEffect
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.ViewState
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.inject
import org.koin.core.parameter.parametersOf

/**
 * The bundle's "VM_KEY" entry picks the view model: a non-empty value such as "a" selects
 * ViewModelKeyQualifier("a"), and a missing bundle or empty key uses no qualifier. The bundle is
 * also passed as the view model's parameter.
 */
@Composable
@Suppress("UPPER_BOUND_VIOLATED_BASED_ON_JAVA_ANNOTATIONS")
inline fun <VS, reified VM : MVI<VS>> BaseBottomNavigationScreen(
    bundle: Bundle? = null,
    navController: NavHostControllers,
    mvi: VM = getViewModel<VM>(
        qualifier = if (!bundle?.getString("VM_KEY").isNullOrEmpty())
            ViewModelKeyQualifier(bundle?.getString("VM_KEY").orEmpty()) else null
    ) { parametersOf(bundle) },
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    renderOnSuccess: @Composable (viewState: ViewState<VS>, viewModel: VM) -> Unit,
) {
    val state = mvi.viewState.collectAsState()
    val baseChannel by inject<BaseChannel>()

    // remember keeps the same SnackbarHostState across recompositions instead of recreating it.
    val snackbarHostState = remember { SnackbarHostState() }

    ComposableLifecycle(owner, mvi::onEvent)

    // Resolves the shared channel as soon as the screen is composed
    baseChannel

    BaseLaunchedEffect(
        viewModel = mvi,
        baseChannel = baseChannel,
        navController = navController,
        controller = keyboardController,
        snackbarHostState = snackbarHostState
    )
    // Content gets the latest collected value, so it recomposes whenever viewState emits.
    renderOnSuccess(state.value, mvi)
}
