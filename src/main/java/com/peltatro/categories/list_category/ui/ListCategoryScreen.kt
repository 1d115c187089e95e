/*
 * Builds the category-list screen in Compose and wires it to a ListCategoryVM obtained from Koin's
 * root scope. The view model's viewState is collected and drives the toolbar, search bar, grid and
 * the overlay layouts for the empty, error, loading and date-time states. Lifecycle events, search
 * clicks and the grid's first visible index are sent back to the view model. One-off effects from
 * mvi.effect are collected in a LaunchedEffect and passed to a collector that holds the navigation
 * controller, context, keyboard controller and snackbar host.
 */
package com.peltatro.categories.list_category.ui

import com.welnolix.arthas.compose.CustomSnackbar
import com.welnolix.arthas.extensions.fromJson
import android.os.Bundle
import android.widget.Toast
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
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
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
import com.peltatro.categories.list_category.ListCategoryVM
import com.peltatro.categories.list_category.ListCategoryViewState
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

/**
 * Takes the navigation bundle, which is passed to the view model as its Koin parameter, and the
 * navigation controller used for the current route and by the effect collector.
 */
@ExperimentalAnimationApi
@ExperimentalMaterialApi
@Composable
@ExperimentalComposeUiApi
@FlowPreview
fun ListCategoryScreen(
    bundle: Bundle,
    navController: NavHostControllers
) {
    val scaffoldState = rememberScaffoldState()
    // The view model is resolved with a key qualifier only when the bundle carries a VM_KEY.
    val vmKey = bundle.getString("VM_KEY", "") ?: ""
    // An empty key yields a null qualifier, so the unqualified definition is used. The key is
    // empty when the bundle lacks VM_KEY or stores an empty string for it.
    val qualifier = if (vmKey.isEmpty()) null else ViewModelKeyQualifier(vmKey)
    // The bundle itself becomes the parameter handed to the ListCategoryVM definition.
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // The !! makes the screen throw when the composition provides no ViewModelStoreOwner; the
    // owner's store decides how long the view model lives.
    val owner = LocalViewModelStoreOwner.current!!
    val mvi = remember(qualifier, parameters) {
        // getViewModel looks up or creates the instance in the owner's store, so the same
        // qualifier returns the same view model while that store lives.
        rootScope.getViewModel(qualifier, { ViewModelOwner.from(owner) }, ListCategoryVM::class, parameters = parameters)
    }
    val controller = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // A bound method reference to the view model, used as the error layout's refresh action.
    val onRefreshClick = mvi::onRefresh
    val currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route ?: ""
    // Runs on every recomposition and writes to a field reached through the MVI type itself, so it
    // is shared rather than per view model; a missing entry or route is stored as the empty
    // string.
    MVI.currentScreenRoute = currentScreenRoute
    // Each new view state triggers a recomposition.
    val viewState by mvi.viewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Forwards every lifecycle event of the host owner to the view model.
    ComposableLifecycle(lifecycleOwner) { event ->
        mvi.onEvent(event)
    }
    val context = LocalContext.current
    // Keyed on the effect flow, so collection starts once and restarts only if a different flow
    // instance is exposed; it is cancelled when the screen leaves composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(
            ListCategoryEffectCollector(scope, mvi, navController, context, controller, snackbarHostState)
        )
    }
    // A plain local snapshot of the delegated state, read by every branch below.
    val state = viewState
    Scaffold(
        scaffoldState = scaffoldState,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                contentAlignment = Alignment.TopStart
            ) {
                val vm = mvi
                val scroll = rememberLazyGridState()

                // Hands the view model and the grid state to collectScrollEffects, restarting only
                // if the local channel instance changes.
                LaunchedEffect(vm.baseChannel.localChannel) {
                    collectScrollEffects(vm, scroll)
                }
                LaunchedEffect(scroll) {
                    // snapshotFlow re-reads the provider when the grid state it reads changes and
                    // emits only values that differ from the last one, so the view model is not
                    // called on every scroll frame.
                    snapshotFlow(FirstVisibleIndexProvider(scroll)).collect(FirstVisibleIndexCollector(vm))
                }
                Column(
                    modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Receives the toolbar height and the effect flow, and wraps the toolbar as
                    // animated content.
                    VisibilityAnimationWidget(
                        state.toolbarHeight,
                        vm.effect
                        ) {
                            ListCategoryToolbar(state)
                        }
                    // ListCategorySearchClick wraps the view model as the search bar's click
                    // handler.
                    SearchBarWidget(onClick = ListCategorySearchClick(vm))
                    // The column count comes from the state's maxSpan; GridCells.Fixed rejects a
                    // count below 1.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(state.state.maxSpan),
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp),
                        state = scroll,
                        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // ListCategoryGridContent is called with the state and view model, and its
                        // result is invoked on the grid's own scope to add the items.
                        ListCategoryGridContent(state, vm)(this)
                    }
                }
                // These overlays come after the column in the same Box, so they draw on top of the
                // grid. Each is checked on its own, so several can show at once.
                if (state.emptyState.isVisible) {
                    EmptyLayout(
                        title = state.emptyState.title.resolveString(LocalContext.current.resources),
                        description = state.emptyState.description.resolveString(LocalContext.current.resources),
                        drawableId = state.emptyState.drawableId,
                        isImageVisible = state.emptyState.isImageVisible,
                        isButtonVisible = state.emptyState.isButtonVisible,
                        toolbarHeight = state.toolbarHeight,
                        buttonText = state.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                        buttonImageId = state.emptyState.buttonImageId,
                        buttonClick = state.emptyState.onButtonClick
                    )
                }
                // Retry goes through the view model's onRefresh, while back press uses the handler
                // carried in the error state.
                if (state.errorState.isVisible) {
                    ErrorLayout(
                        title = state.errorState.title,
                        description = state.errorState.description,
                        buttonText = state.errorState.buttonText,
                        drawableId = state.errorState.drawableId,
                        isImageVisible = state.errorState.isImageVisible,
                        toolbarHeight = state.toolbarHeight,
                        onRefreshClick = onRefreshClick,
                        onBackPressClick = state.errorState.onBackPressClick
                    )
                }
                if (state.isLoading) {
                    // Reads viewState rather than state, but both hold the same snapshot.
                    CenteredCircularProgressIndicator(viewState.toolbarHeight)
                }
                if(state.dateTimeState.isVisible) {
                    DateTimePickerDialog(item = state.dateTimeState)
                }
                // Placed last so snackbars draw above every overlay. The action label must be
                // non-null JSON that fromJson turns into CustomSnackbar's second argument; a
                // snackbar shown without a label throws here.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
                )
            }
        },
        backgroundColor = Color.Transparent
    )
}
