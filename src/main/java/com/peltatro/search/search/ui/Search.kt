package com.peltatro.search.search.ui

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
import com.welnolix.arthas.extensions.toStringz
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
    val snackbarHostState = remember { SnackbarHostState() }
    val scaffoldState = rememberScaffoldState()

    // A non-empty VM_KEY selects a keyed view model instance
    val vmKey = bundle.getString("VM_KEY", "") ?: ""
    // An empty or missing VM_KEY gives a null qualifier, which selects the default, unkeyed
    // SearchVM.
    val qualifier = if (vmKey.isEmpty()) null else ViewModelKeyQualifier(vmKey)
    val parameters: ParametersDefinition = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // Resolves SearchVM from the Koin root scope but stores it in the current ViewModelStoreOwner,
    // so the same owner and qualifier get back the same instance. The screen's bundle is handed to
    // it as a constructor parameter.
    val viewModel = remember(qualifier, parameters) {
        rootScope.getViewModel(
            qualifier,
            { ViewModelOwner.from(viewModelStoreOwner) },
            SearchVM::class,
            parameters
        )
    }

    val localKeyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val currentRoute = navController.target.currentBackStackEntry?.destination?.route.orEmpty()
    // Runs on every recomposition. With no back stack entry the route recorded is an empty string.
    MVI.setCurrentScreenRoute(currentRoute)
    val stateOfState = viewModel.viewState.collectAsState()

    ComposableLifecycle(owner, viewModel::onEvent)
    // Collects one-shot effects for as long as this screen is composed. Collection restarts only
    // if the effect flow object itself changes. Each effect is handled with this screen's scope,
    // context, keyboard controller and snackbar host.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect { flow ->
            handleSearchEffect(
                scope = scope,
                viewModel = viewModel,
                navController = navController,
                context = context,
                localKeyboardController = localKeyboardController,
                snackbarHostState = snackbarHostState,
                effect = flow
            )
        }
    }
    val state = stateOfState.value
    val onRefresh = viewModel::onRefresh


    // A transparent scaffold background leaves the Column's primary colour as the visible
    // background.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            val localDensity = LocalDensity.current
            var toolbarHeight by remember { mutableStateOf(0.dp) }
            setKeyboard(LocalContext.current, true)

            val gridState = rememberLazyGridState()

            // Restarts only if the view model's local channel object is replaced.
            LaunchedEffect(key1 = viewModel.baseChannel.localChannel) {
                onLocalChannel(viewModel,gridState)
            }
            // Restarts whenever loadingPage changes, cancelling the previous run, so only the
            // latest page value drives the grid.
            LaunchedEffect(key1 = state.state.loadingPage, block = {
                onLoadingPage(state,gridState)
            })
            // A Unit key runs this once each time the screen enters composition, not on
            // recomposition.
            LaunchedEffect(key1 = Unit, block = {
                onUnitStart(gridState,viewModel)
            })
            // gridState is remembered, so this also starts once and keeps running with the same
            // grid state.
            LaunchedEffect(key1 = gridState, block = {
                onStateChange(gridState, viewModel)
            })
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VisibilityAnimationWidget(
                    toolbarHeight = state.toolbarHeight,
                    effectChannel = viewModel.effect
                ) {
                    SearchToolbar(viewState = state)
                }

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.primary)
                ) {
                    val (productsPager, genrePager, productsGrid) = createRefs()
                    with(localDensity) {
                        // Null and empty product lists both count as no results.
                        if (state.state.products.isNullOrEmpty()) {
                            InfiniteHorizontalPager(
                                modifier = Modifier.constrainAs(productsPager) {
                                    top.linkTo(parent.top)
                                    end.linkTo(parent.end)
                                    start.linkTo(parent.start)
                                },
                                state = state,
                                dpHeight = state.toolbarHeight
                            )

                            GenreHorizontalPager(
                                modifier = Modifier.constrainAs(genrePager) {
                                    // The genre pager sits below the products pager and is pinned
                                    // to the parent's bottom, so it takes the remaining height.
                                    top.linkTo(productsPager.bottom)
                                    end.linkTo(parent.end)
                                    start.linkTo(parent.start)
                                    bottom.linkTo(parent.bottom)
                                },
                                state = state,
                                dpHeight = state.toolbarHeight,
                                onAction = viewModel::onAction
                            )
                            // Leaves the with block early, so while products are null or empty
                            // only the two pagers are composed, and the grid and view mode
                            // controls are skipped.
                            return@with
                        }
                        ProductRoundGrid(
                            state = gridState,
                            modifier = Modifier.constrainAs(productsGrid) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                                start.linkTo(parent.start)
                                bottom.linkTo(parent.bottom)
                            },
                            viewState = state,
                            onAction = viewModel::onAction
                        )
                        // Comparing with true treats a null flag as false.
                        if (state.state.isMoviesGo == true){
                            HandleViewMode(state, onAction = viewModel::onAction)
                        }
                    }
                }
            }

            // The empty, error and loading layouts are drawn after the Column in the same Box, so
            // they cover the content. Later layers cover earlier ones.
            if (state.emptyState.isVisible) {
                EmptyLayout(
                    title = state.emptyState.title.toStringz(LocalContext.current.resources),
                    description = state.emptyState.description.toStringz(LocalContext.current.resources),
                    drawable = state.emptyState.drawableId,
                    isVisibleDrawable = state.emptyState.isImageVisible,
                    isButtonVisible = state.emptyState.isButtonVisible,
                    buttonText = state.emptyState.buttonText?.toStringz(LocalContext.current.resources),
                    toolbarHeight = state.toolbarHeight,
                    onButtonClick = state.emptyState.onButtonClick,
                    buttonImageDrawableId = state.emptyState.buttonImageId
                )
            }

            if (state.errorState.isVisible) {
                ErrorLayout(
                    title = state.errorState.title,
                    description = state.errorState.description,
                    buttonText = state.errorState.buttonText,
                    drawable = state.errorState.drawableId,
                    isVisibleDrawable = state.errorState.isImageVisible,
                    toolbarHeight = state.toolbarHeight,
                    onRefresh = onRefresh,
                    onBack = state.errorState.onBackPressClick
                )
            }
            // Drawn after the empty and error layouts, so the spinner stays on top of both.
            if (state.isLoading) {
                CenteredCircularProgressIndicator(
                    toolbarHeight = stateOfState.value.toolbarHeight
                )
            }


            // The alert dialog state is only read here; no dialog is shown
            if (state.alertDialogState.isVisible) {
                state.alertDialogState.isVisible
                state.alertDialogState.tag
                state.alertDialogState.bundle
            }
            if (state.dateTimeState.isVisible){
                DateTimePickerDialog(dateTimeState = state.dateTimeState)
            }


            // Added last so snackbars appear above every other layer, anchored to the bottom
            // center.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }

}
