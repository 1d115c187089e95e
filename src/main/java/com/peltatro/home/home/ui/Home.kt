/*
 * Builds the home screen for one HomeVM, which is looked up through Koin's root scope under a
 * qualifier taken from the bundle. The view model's viewState drives every part of the layout: a
 * toolbar, a search bar, a pull-to-refresh grid, and empty, error, loading, date-picker and
 * snackbar layers stacked on top. One-shot effects from viewModel.effect go to
 * HomeScreenEffectHandler, which also gets the snackbar host, the navigation controller and the
 * keyboard controller. A second collector on the local channel, together with a first-visible-item
 * observer, ties grid scrolling back to the view model.
 */
package com.peltatro.home.home.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.resolveString
import com.welnolix.arthas.view_model.MVI
import com.welnolix.feature.common.animation.VisibilityAnimationWidget
import com.welnolix.feature.common.search.SearchBarWidget
import com.peltatro.home.home.HomeVM
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@FlowPreview
@Composable
fun HomeScreen(bundle: Bundle, navController: NavHostControllers) {
    val scaffoldState = rememberScaffoldState()

    // An empty key resolves the unqualified view model, otherwise the key becomes the qualifier
    val vmKey = bundle.getString("VM_KEY", "").orEmpty()
    val qualifier = if (vmKey.isEmpty()) null else ViewModelKeyQualifier(vmKey)
    // The bundle is wrapped in a lambda, so it is handed to Koin as the only parameter, and only
    // when Koin actually builds the view model.
    val parameters = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The `!!` throws when no ViewModelStoreOwner is present in the composition. That owner's
    // store holds the view model, so the instance outlives recompositions of this function.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // Keyed on qualifier and parameters. A change in either one resolves the view model again, and
    // otherwise the same instance is reused.
    val viewModel: HomeVM = remember(qualifier, parameters) {
        rootScope.getViewModel(qualifier, { ViewModelOwner.from(viewModelStoreOwner) }, HomeVM::class, parameters = parameters)
    }

    // This scope is cancelled when HomeScreen leaves the composition. It is shared with the effect
    // handler.
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is written on every recomposition. It stores an empty string when there is no current
    // back stack entry or destination route.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route.orEmpty()

    // Each new state emitted by the view model triggers a recomposition of every reader below.
    val viewState by viewModel.viewState.collectAsState()

    // LazyThreadSafetyMode.NONE skips locking, which holds because the value is only read on the
    // composition thread. Because of remember, the same Lazy survives recompositions, so Koin is
    // asked for the Context at most once.
    val lazyBase = remember { lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Context>() } }

    val snackHost = remember { SnackbarHostState() }

    // Passes viewModel::onEvent and the lifecycle owner to ComposableLifecycle.
    ComposableLifecycle(lifecycleOwner, viewModel::onEvent)
    // Reading the value forces the Context to be resolved from Koin during the first composition,
    // and later reads return the cached object.
    lazyBase.value

    val context = LocalContext.current

    // Keyed on the effect flow, so collection starts once and restarts only if viewModel.effect
    // becomes a different instance. Leaving the composition cancels it.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect(
            HomeScreenEffectHandler(scope, viewModel, navController, context, keyboardController, snackHost)
        )
    }
    // The transparent background lets whatever is behind the scaffold show through. The padding it
    // supplies is applied to the root Box.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        val gridState = rememberLazyGridState()
        // This scope belongs to the scaffold content and is what the refresh lambda launches into.
        val coroutineScope = rememberCoroutineScope()

        // The spinner's refreshing flag comes only from isPullToRefreshVisible, so the indicator
        // stays up until the view model clears that flag, not when onRefresh returns.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = viewState.state.isPullToRefreshVisible,
            onRefresh = PullRefreshStateLambda(coroutineScope, viewModel)
        )

        // A second tap on the Home tab arrives on the shared local channel as ScrollTo: the grid
        // goes back to the top, and refreshes when it already was there.
        LaunchedEffect(viewModel.baseChannel.localChannel) {
            HomeScreenEffects(viewModel, gridState).collectEffects()
        }

        // The first visible item decides whether the toolbar header shows.
        LaunchedEffect(gridState) {
            // gridState is remembered, so this observer starts once per stay in the composition
            // rather than on every recomposition.
            observeFirstVisibleItem(gridState, viewModel)
        }
        // Children of this Box are drawn in order. The Column comes first, and each visible
        // overlay after it covers the grid.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The toolbar's animated visibility uses the toolbar height from the state and
                // listens to the same effect flow that the screen-level handler collects.
                VisibilityAnimationWidget(
                    composableHeight = viewState.toolbarHeight,
                    effect = viewModel.effect
                ) {
                    HomeToolbarContent(viewState)
                }

                SearchBarWidget(
                    onClick = searchClickAction(viewModel)
                )

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colors.primary)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pullRefresh(pullRefreshState)
                    ) {
                        // The column count follows state.maxSpan, so changing it rebuilds the grid
                        // layout. Items and the gaps between them are spaced 8dp apart in both
                        // directions.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(viewState.state.maxSpan),
                            modifier = Modifier.padding(horizontal = 0.dp),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
                            state = gridState,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            homeGridItems(viewState, viewModel)
                        }
                        // Drawn after the grid inside the same Box, so the indicator sits above
                        // the items, centred at the top.
                        PullRefreshIndicator(
                            refreshing = viewState.state.isPullToRefreshVisible,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    }

                }
            }

            if (viewState.emptyState.isVisible) {
                // Text is resolved against the current resources during composition. The nullable
                // buttonText stays null when absent, whereas title and description must be
                // present.
                EmptyLayout(
                    title = viewState.emptyState.title.resolveString(LocalContext.current.resources),
                    description = viewState.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    buttonClick = viewState.emptyState.onButtonClick
                )
            }

            if (viewState.errorState.isVisible) {
                // Retry goes straight to viewModel.onRefresh, while back press uses the callback
                // carried in the error state.
                ErrorLayout(
                    title = viewState.errorState.title,
                    description = viewState.errorState.description,
                    buttonText = viewState.errorState.buttonText,
                    drawableId = viewState.errorState.drawableId,
                    isImageVisible = viewState.errorState.isImageVisible,
                    toolbarHeight = viewState.toolbarHeight,
                    onRefreshClick = viewModel::onRefresh,
                    onBackPressClick = viewState.errorState.onBackPressClick
                )
            }

            if (viewState.isLoading) {
                // The spinner receives the toolbar height and is drawn over the grid while
                // isLoading is true.
                CenteredCircularProgressIndicator(toolBarHeight = viewState.toolbarHeight)
            }

            if (viewState.alertDialogState.isVisible) {
                // The dialog state is only read here; no dialog is drawn by this screen
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }

            if (viewState.dateTimeState.isVisible) {
                // The dialog is shown whenever the state's flag is set and receives the whole
                // dateTimeState.
                DateTimePickerDialog(item = viewState.dateTimeState)
            }

            // Aligned to the bottom of the root Box, so snackbars appear above every other layer.
            // Every snackbar shown through snackHost must carry an action label, because the `!!`
            // throws on null and the label is decoded as JSON for CustomSnackbar.
            SnackbarHost(
                hostState = snackHost,
                snackbar = { data: SnackbarData ->
                    CustomSnackbar(data.message, data.actionLabel!!.fromJson())
                },
                modifier = Modifier.align(Alignment.BottomCenter)
            )

        }

    }
}
