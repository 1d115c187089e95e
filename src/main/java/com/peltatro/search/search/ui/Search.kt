/*
 * Builds the search screen in Compose by resolving a SearchVM from Koin's root scope and rendering
 * the view state that the view model emits as a flow. The view model's one-off effects go to a
 * SearchEffectCollector, which receives the coroutine scope, navigation controller, keyboard
 * controller and snackbar host it needs to act on them. Four launched effects link the lazy grid's
 * scroll position and the view model in both directions. Over the main column, the screen stacks
 * empty, error, loading, date-time picker and snackbar layers, and each one appears only when its
 * part of the state is visible.
 */
package com.peltatro.search.search.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.compose.utils.setKeyboard
import com.welnolix.feature.common.animation.VisibilityAnimationWidget
import com.peltatro.search.search.SearchVM
import kotlinx.coroutines.FlowPreview
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun SearchScreen(bundle: Bundle, navController: NavHostControllers) {
    // This host state is separate from the scaffold's own, and it is given both to the effect
    // collector and to the SnackbarHost at the bottom, so messages posted by effects appear in
    // that host.
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState()

    // A non-empty VM_KEY selects a keyed view model instance
    val vmKey = bundle.getString("VM_KEY", "") ?: ""
    // For example, a VM_KEY of "a" gives ViewModelKeyQualifier("a"), while a missing or empty key
    // gives null and selects the unqualified definition.
    val qualifier = if (vmKey.isEmpty()) null else ViewModelKeyQualifier(vmKey)
    // The definition of SearchVM receives the whole argument bundle as its one parameter.
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The view model is stored in the nearest ViewModelStoreOwner provided to the composition, so
    // it outlives recompositions of this function, and the owner must be present.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    val viewModel = remember(qualifier, parameters) {
        rootScope.getViewModel(
            qualifier,
            { ViewModelOwner.from(viewModelStoreOwner) },
            SearchVM::class,
            parameters = parameters
        )
    }

    val localKeyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // The route of the current back-stack entry, or an empty string when there is none, is written
    // to the shared MVI.currentScreenRoute on every composition of this screen.
    val currentRoute = navController.target.currentBackStackEntry?.destination?.route.orEmpty()
    MVI.currentScreenRoute = currentRoute
    // collectAsState turns the view state flow into Compose state, so each new value emitted
    // recomposes the screen.
    val stateOfState = viewModel.viewState.collectAsState()

    ComposableLifecycle(owner, viewModel::onEvent)
    // Keyed on the effect flow, this collection starts once and restarts only if the view model
    // exposes a different flow object.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect(
            SearchEffectCollector(
                scope = scope,
                viewModel = viewModel,
                navController = navController,
                context = context,
                keyboard = localKeyboardController,
                snackbarHostState = snackbarHostState
            )
        )
    }
    // The state is read once here so that the layers below render from a single value for this
    // composition.
    val state = stateOfState.value
    val onRefresh = viewModel::onRefresh


    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            val localDensity = LocalDensity.current
            // This starts at 0.dp and is passed to the constraint layout content as mutable state
            // that the content can read or change.
            val heightIs = remember { mutableStateOf(0.dp) }
            // This is called with true on every composition of this box.
            setKeyboard(LocalContext.current, true)

            val gridState = rememberLazyGridState()

            // Scroll effects keep being applied to gridState for as long as the view model's local
            // channel stays the same object.
            LaunchedEffect(key1 = viewModel.baseChannel.localChannel) {
                collectScrollEffects(viewModel, gridState)
            }
            // Each change of loadingPage cancels the previous run and runs scrollToTopOnLoad again
            // with the current state and grid.
            LaunchedEffect(key1 = state.state.loadingPage, block = {
                scrollToTopOnLoad(state, gridState)
            })
            // The Unit key starts this once and keeps it running while the box stays in
            // composition, carrying the grid's first visible index to the view model.
            LaunchedEffect(key1 = Unit, block = {
                syncFirstVisibleIndex(gridState, viewModel)
            })
            // rememberLazyGridState returns the same object across recompositions, so this also
            // starts only once.
            LaunchedEffect(key1 = gridState, block = {
                syncScrollInProgress(gridState, viewModel)
            })
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The toolbar sits inside a widget that gets the toolbar height and the same
                // effect flow.
                VisibilityAnimationWidget(
                    composableHeight = state.toolbarHeight,
                    effect = viewModel.effect
                ) {
                    SearchToolbar(viewState = state)
                }

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.primary)
                ) {
                    // SearchConstraintLayoutContent returns a composable that the trailing
                    // parentheses invoke at once, with the ConstraintLayout scope passed as this.
                    SearchConstraintLayoutContent(
                        this,
                        {},
                        localDensity,
                        gridState,
                        state,
                        viewModel,
                        heightIs
                    )()
                }
            }

            // The title, description and optional button text are resolved against the current
            // resources, and a null button text passes through as null.
            if (state.emptyState.isVisible) {
                EmptyLayout(
                    title = state.emptyState.title.resolveString(LocalContext.current.resources),
                    description = state.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = state.emptyState.drawableId,
                    isImageVisible = state.emptyState.isImageVisible,
                    isButtonVisible = state.emptyState.isButtonVisible,
                    buttonText = state.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = state.toolbarHeight,
                    buttonClick = state.emptyState.onButtonClick,
                    buttonImageId = state.emptyState.buttonImageId
                )
            }

            // The error layout's refresh button calls the view model's onRefresh, and its back
            // press uses the handler carried in the error state.
            if (state.errorState.isVisible) {
                ErrorLayout(
                    title = state.errorState.title,
                    description = state.errorState.description,
                    buttonText = state.errorState.buttonText,
                    drawableId = state.errorState.drawableId,
                    isImageVisible = state.errorState.isImageVisible,
                    toolbarHeight = state.toolbarHeight,
                    onRefreshClick = onRefresh,
                    onBackPressClick = state.errorState.onBackPressClick
                )
            }
            // The spinner is centred with the toolbar height passed in, which it takes into
            // account when placing itself.
            if (state.isLoading) {
                CenteredCircularProgressIndicator(
                    toolBarHeight = stateOfState.value.toolbarHeight
                )
            }


            // The alert dialog state is only read here; no dialog is shown
            if (state.alertDialogState.isVisible) {
                state.alertDialogState.isVisible
                state.alertDialogState.tag
                state.alertDialogState.bundle
            }
            // The date-time picker is given the whole dateTimeState item while that state is
            // visible.
            if (state.dateTimeState.isVisible){
                DateTimePickerDialog(item = state.dateTimeState)
            }


            // Each snackbar's actionLabel is parsed from JSON into CustomSnackbar's second
            // argument, so any snackbar shown through this host must carry a non-null label.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) },
            )
        }
    }

}
