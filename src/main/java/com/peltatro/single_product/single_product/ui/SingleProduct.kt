/*
 * Renders the single-product screen by resolving a SingleProductVM through Koin, collecting its
 * view state and stacking overlay layers above the constraint-layout content. State flows one way:
 * viewState is collected as Compose state, and each recomposition reads its flags to choose which
 * of the empty, error, loading, date-time and snackbar layers appear. One-off effects travel
 * separately from viewModel.effect into SingleProductEffectCollector, which gets the navigation
 * controller, context, keyboard controller and snackbar host so it can act outside the state.
 * Lifecycle events reach the view model through ComposableLifecycle, and the current route is
 * written into the shared MVI object on each recomposition.
 */
package com.peltatro.single_product.single_product.ui

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.fromJson
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.peltatro.single_product.single_product.SingleProductVM
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The bundle both selects the view model through its "VM_KEY" entry and is handed to the view
 * model as its Koin creation parameter.
 */
@FlowPreview
@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@Composable
internal fun SingleProductScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState = rememberScaffoldState()
    // A missing or empty "VM_KEY" resolves the unqualified SingleProductVM definition. Any other
    // value is wrapped in ViewModelKeyQualifier, so Koin returns the instance registered under
    // that key instead.
    val viewModel = when (bundle.getString("VM_KEY", "").orEmpty()) {
        "" -> getViewModel<SingleProductVM>(parameters = { parametersOf(bundle) })
        else -> getViewModel<SingleProductVM>(
            qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "").orEmpty()),
            parameters = { parametersOf(bundle) })
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val owner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val onRefreshClick = viewModel::onRefresh
    // This runs during composition, so it is reassigned on every recomposition. With no back-stack
    // entry or no route, the empty string is stored.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""
    // Each new viewState value recomposes everything below that reads state.value.
    val state = viewModel.viewState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so the effect collector and the
    // SnackbarHost below share the same queue.
    val snackbarHostState = remember { SnackbarHostState() }
    ComposableLifecycle(owner, viewModel::onEvent)
    val context = LocalContext.current
    // Effects are collected on their own composition-scoped coroutine scope
    val effectScope = rememberCoroutineScope()
    // Keyed on the effect flow, so collection starts once and restarts only if viewModel.effect
    // yields a different object. It is cancelled when this composable leaves composition.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect(
            SingleProductEffectCollector(
                effectScope, viewModel, navController, context,
                keyboardController, snackbarHostState
            )
        )
    }
    // with(state.value) brings the view-state fields into scope, so every flag below is read from
    // the same snapshot.
    with(state.value) {
        Scaffold(
            scaffoldState = scaffoldState,
            backgroundColor = Color.Transparent,
            content = {
                Box(modifier = Modifier.fillMaxSize().padding(it)) {
                    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                        // The builder returns a composable lambda that the trailing () invokes at
                        // once, passing it the ConstraintLayout scope, the view model and the
                        // current view state.
                        SingleProductConstraintLayoutContent(
                            this,
                            0,
                            {},
                            viewModel as SingleProductVM,
                            this@with
                        )()
                    }
                    // Overlays are drawn in this order inside the Box, so if several flags are
                    // true, a later layer paints over an earlier one. The empty-state texts are
                    // resolved against the context's resources here.
                    if (emptyState.isVisible) {
                        EmptyLayout(
                            emptyState.title.resolveString(LocalContext.current.resources),
                            emptyState.description.resolveString(LocalContext.current.resources),
                            emptyState.drawableId, emptyState.isImageVisible,
                            emptyState.isButtonVisible,
                            emptyState.buttonText?.resolveString(LocalContext.current.resources),
                            toolbarHeight,
                            emptyState.buttonImageId, emptyState.onButtonClick
                        )
                    }
                    // The error layout's refresh action is the viewModel::onRefresh reference
                    // captured above.
                    if (errorState.isVisible) {
                        ErrorLayout(
                            errorState.title,
                            errorState.description,
                            errorState.buttonText,
                            errorState.drawableId,
                            errorState.isImageVisible,
                            toolbarHeight,
                            onRefreshClick,
                            errorState.onBackPressClick
                        )
                    }
                    if (isLoading) {
                        CenteredCircularProgressIndicator(state.value.toolbarHeight)
                    }
                    if (alertDialogState.isVisible) {
                        alertDialogState.isVisible
                        alertDialogState.tag
                        alertDialogState.bundle
                    }
                    // The picker takes its whole configuration from dateTimeState.
                    if (dateTimeState.isVisible) {
                        DateTimePickerDialog(dateTimeState)
                    }
                    // Drawn last and aligned to the bottom centre, so snackbars sit above every
                    // other layer. Each snackbar's actionLabel is parsed with fromJson before it
                    // reaches CustomSnackbar.
                    SnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
                    )
                }
            })
    }
}
