/*
 * Shows one category's screen as a Compose function driven by an MVI view model. It gets a
 * SingleCategoryVM from Koin using the navigation bundle, collects its view state, forwards
 * lifecycle events to it and collects its one-off effects. The state then drives a pull-to-refresh
 * grid, plus overlay layers for empty, error, loading, date-time picker and snackbar output. One
 * remembered grid state is shared by the grid content and by two background collectors, one keyed
 * on the view model's local channel and one on the grid state.
 */
package com.peltatro.categories.single_category.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.peltatro.categories.single_category.SingleCategoryVM
import com.peltatro.categories.single_category.SingleCategoryViewState
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Builds the screen from the bundle's arguments. navController is used both to read the current
 * route and to handle effects.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun SingleCategory(bundle: Bundle, navController: NavHostControllers) {

    val scaffoldState = rememberScaffoldState()

    // A non-empty VM_KEY selects a keyed view model instance
    val mvi: MVI<SingleCategoryViewState> = if ((bundle.getString("VM_KEY", "") ?: "").isEmpty()) {
        // Both branches hand the bundle to the view model's parameters, so it sees the same
        // arguments either way.
        getViewModel<SingleCategoryVM>(
            parameters = { parametersOf(bundle) }
        )
    } else {
        getViewModel<SingleCategoryVM>(
            qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: ""),
            parameters = { parametersOf(bundle) }
        )
    }


    val softKeyboardController = LocalSoftwareKeyboardController.current


    val owner = LocalLifecycleOwner.current

    rememberCoroutineScope()

    val onRefreshClick = mvi::onRefresh

    // Runs on every recomposition and writes the current destination's route into state shared
    // through MVI.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // Each new state emitted by the view model recomposes this function.
    val viewState = mvi.viewState.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }

    // Passes the lifecycle owner and the view model's onEvent handler to ComposableLifecycle.
    ComposableLifecycle(owner, mvi::onEvent)

    val context = LocalContext.current
    // This scope is tied to the composition, so coroutines the effect collector launches in it are
    // cancelled when the screen leaves composition.
    val effectScope = rememberCoroutineScope()

    // Keyed on the effect flow, so collection starts once and restarts only if the view model
    // exposes a different flow instance. It also ends when the screen leaves composition.
    LaunchedEffect(key1 = mvi.effect, block = {
        mvi.effect.collect(
            EffectCollector(effectScope, mvi, navController, context, softKeyboardController, snackbarHostState)
        )
    })

    // Reading the value once gives every branch below the same state for this pass.
    val viewStateValue = viewState.value


    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent,
    ) { padding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {

            // Both branches above request a SingleCategoryVM, so the cast matches.
            val vm = mvi as SingleCategoryVM

            // Remembered across recompositions, so the scroll position persists. The same state
            // goes to the local channel collector, the first-visible-index collector and the grid
            // content.
            val lazyGridState = rememberLazyGridState()
            val coroutineScope = rememberCoroutineScope()
            // The refreshing flag comes from view state rather than from the gesture, so the
            // spinner stays up until the view model clears isPullToRefreshVisible. The indicator
            // below reads the same flag.
            val pullRefreshState = rememberPullRefreshState(
                refreshing = viewStateValue.state.isPullToRefreshVisible,
                onRefresh = PullRefreshAction(coroutineScope, vm)
            )

            // collectLatest cancels handling of an item when a newer one arrives. Only
            // TriggerLazyColumnCheck is acted on; other items are ignored.
            LaunchedEffect(key1 = vm.baseChannel.localChannel, block = {
                SingleCategoryLocalChannelCollector(vm, lazyGridState).collect()
            })



            // Keyed on the remembered grid state, so this collector starts once and lives as long
            // as the screen stays composed.
            LaunchedEffect(key1 = lazyGridState, block = {
                FirstVisibleIndexSnapshotCollector(lazyGridState, vm).collect()
            })

            // Applying pullRefresh to this wrapper lets drags over the grid feed pullRefreshState.
            // The indicator is declared after the grid so it draws on top.
            Box(modifier = Modifier.pullRefresh(pullRefreshState)) {

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colors.primary)
                ) {
                    SingleCategoryGridContent(vm, viewStateValue, lazyGridState) {}
                }

                PullRefreshIndicator(refreshing = viewStateValue.state.isPullToRefreshVisible, state = pullRefreshState, modifier = Modifier.align(Alignment.TopCenter))
            }

            // The layers below are children of the outer Box and draw in declaration order. When
            // several flags are set together, they stack, with later layers on top of the grid and
            // of earlier layers.
            if (viewStateValue.emptyState.isVisible) {
                // The title, description and optional button text are resolved against resources
                // on each composition. A null buttonText passes through as null.
                EmptyLayout(
                    title = viewStateValue.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewStateValue.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = viewStateValue.emptyState.drawableId,
                    isImageVisible = viewStateValue.emptyState.isImageVisible,
                    isButtonVisible = viewStateValue.emptyState.isButtonVisible,
                    buttonText = viewStateValue.emptyState.buttonText?.resolveString(
                        LocalContext.current.resources
                    ),
                    viewStateValue.toolbarHeight,
                    buttonImageId = viewStateValue.emptyState.buttonImageId,
                    buttonClick = viewStateValue.emptyState.onButtonClick
                )
            }

            if (viewStateValue.errorState.isVisible) {
                // Retry calls the view model's onRefresh, while back press uses the handler
                // carried in the error state.
                ErrorLayout(
                    title = viewStateValue.errorState.title,
                    description = viewStateValue.errorState.description,
                    buttonText = viewStateValue.errorState.buttonText,
                    drawableId = viewStateValue.errorState.drawableId,
                    isImageVisible = viewStateValue.errorState.isImageVisible,
                    toolbarHeight = viewStateValue.toolbarHeight,
                    onRefreshClick = onRefreshClick,
                    onBackPressClick = viewStateValue.errorState.onBackPressClick,
                )
            }

            if (viewStateValue.isLoading) {
                // Takes the toolbar height, as the empty and error layouts do.
                CenteredCircularProgressIndicator(
                    viewState.value.toolbarHeight
                )
            }

            // The alert dialog state is only read here; no dialog is shown
            if (viewStateValue.alertDialogState.isVisible) {
                viewStateValue.alertDialogState.isVisible
                viewStateValue.alertDialogState.tag
                viewStateValue.alertDialogState.bundle
            }

            // The dialog receives the whole dateTimeState.
            if (viewStateValue.dateTimeState.isVisible) {
                DateTimePickerDialog(viewStateValue.dateTimeState)
            }

            // Each snackbar's action label is read with fromJson and passed with its message to
            // CustomSnackbar. Any snackbar shown on this host therefore needs a non-null label in
            // that form.
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter), snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) })

        }
    }
}
