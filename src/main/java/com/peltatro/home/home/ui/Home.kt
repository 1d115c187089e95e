package com.peltatro.home.home.ui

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
import com.welnolix.arthas.extensions.toStringz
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
    val parameters = { parametersOf(bundle) }
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // This throws when composed without a ViewModelStoreOwner.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // The view model is looked up through the current ViewModelStoreOwner, so its lifetime follows
    // that owner rather than this composable.
    val viewModel: HomeVM = remember(qualifier, parameters) {
        rootScope.getViewModel(qualifier, { ViewModelOwner.from(viewModelStoreOwner) }, HomeVM::class, parameters)
    }

    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is written on every recomposition. The shared route always reflects the latest back
    // stack top and is empty when there is none.
    MVI.currentScreenRoute = navController.target.currentBackStackEntry?.destination?.route.orEmpty()

    val viewState by viewModel.viewState.collectAsState()

    val lazyBase = remember { lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Context>() } }

    val snackHost = remember { SnackbarHostState() }

    ComposableLifecycle(lifecycleOwner, viewModel::onEvent)
    // Reading the value forces the Context to be resolved from the root scope during composition.
    // NONE is enough because the lazy is only touched on the composition thread.
    lazyBase.value

    val context = LocalContext.current
    val scope1 = rememberCoroutineScope()

    // Collection restarts only if the effect flow instance changes, not on every recomposition.
    LaunchedEffect(viewModel.effect) {
        viewModel.effect.collect { effect ->
            when (effect) {
                Nothing -> Unit
                is ShowErrorToast -> context.toast(effect.resource.getString())
                is ShowLocalToast -> context.toast(effect.text.toStringz())
                is OpenBundleScreen -> navController.openActivity(effect.bundle, effect.destination)
                AddObserver -> keyboardController?.hide()
                is CloseScreen -> {
                    // A positive immediately pops at once. Any other value waits 500 ms, then runs
                    // two children in parallel: the back-queue check at 500 ms, and the activity
                    // back press plus pop at 800 ms.
                    if (effect.immediately > 0) {
                        navController.popBackStack()
                    } else {
                        // scope1 belongs to this composition, so if the screen leaves composition
                        // during the delays, the pending close is cancelled.
                        scope1.launch {
                            delay(500.toLong())
                            launch {
                                // A back queue of one entry or fewer means there is nothing to pop
                                // here, so the view model handles the back action itself.
                                if (navController.backQueue.size <= 1) {
                                    viewModel.onBackPressClick()
                                }
                            }
                            launch {
                                delay(300)
                                context.getActivity<Activity>()?.onBackPressed()
                                navController.popBackStack()
                            }
                        }
                    }
                }
                is RequestFocusFromCompose -> {
                    keyboardController?.hide()
                }
                is NavigateFromCompose -> {
                    navController.openActivity(effect.bundle, effect.destination)
                }
                is ShowShortSnack -> {
                    // showSnackbar suspends until the snackbar is dismissed, so effects emitted
                    // meanwhile wait in the effect flow until this collector resumes.
                    snackHost.showSnackbar(
                        effect.message,
                        duration = SnackbarDuration.Short
                    )
                }
                is ShowWithAction -> {
                    snackHost.showSnackbar(
                        actionLabel = effect.actionLabel,
                        message = effect.message,
                        duration = SnackbarDuration.Short
                    )
                }
            }
        }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { paddingValues ->
        val gridState = rememberLazyGridState()
        val coroutineScope = rememberCoroutineScope()

        // The spinner follows view state only, so the view model must clear isPullToRefreshVisible
        // to end the refresh.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = viewState.state.isPullToRefreshVisible,
            onRefresh = { coroutineScope.launch { viewModel.onRefresh() } }
        )

        // receiveAsFlow consumes the channel, so each scroll request reaches only one collector
        // and is not replayed after a restart.
        LaunchedEffect(viewModel.baseChannel.localChannel) {
            viewModel.baseChannel.localChannel.receiveAsFlow()
                .collect { event ->
                    when (event) {
                        is ScrollToBookPosition -> gridState.scrollToItem(event.bookPosInList)
                    }
                }
        }

        // The onEach handler fires as soon as scrolling stops. Debounce then emits 500 ms after
        // any change not followed by another, so OnScrolledNow also fires when a scroll lasts
        // longer than 500 ms, not only when it stops.
        LaunchedEffect(gridState) {
            snapshotFlow { gridState.isScrollInProgress }
                .distinctUntilChanged()
                .onEach { isScrolling ->
                    if (!isScrolling) {
                        viewModel.onEvent(HomeAdvancedEvent.ScrolledNow(gridState.firstVisibleItemIndex))
                    }
                }
                .debounce(500L)
                .collect { viewModel.onEvent(HomeAdvancedEvent.OnScrolledNow(gridState.firstVisibleItemIndex)) }
        }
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
                // The toolbar reacts to the same effect flow that the effect collector consumes.
                VisibilityAnimationWidget(
                    targetHeight = viewState.toolbarHeight,
                    appearTrigger = viewModel.effect,
                    headerWidget = {
                        animatedToolbarContent(viewState)
                    }
                )

                SearchBarWidget(
                    onSearchAction = viewModel::onSearchAction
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
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(viewState.state.maxSpan),
                            modifier = Modifier.padding(horizontal = 0.dp),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
                            state = gridState,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            homeGridContent(viewState, viewModel)
                        }
                        // This is placed after the grid in the same Box so it draws above the
                        // items.
                        PullRefreshIndicator(
                            refreshing = viewState.state.isPullToRefreshVisible,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    }

                }
            }

            // Later children of this Box draw over earlier ones. The empty, error, loading, date
            // picker and snackbar layers stack over the grid in that order.
            if (viewState.emptyState.isVisible) {
                EmptyLayout(
                    title = viewState.emptyState.title.toStringz(LocalContext.current.resources),
                    description = viewState.emptyState.description.toStringz(LocalContext.current.resources),
                    drawableId = viewState.emptyState.drawableId,
                    isImageVisible = viewState.emptyState.isImageVisible,
                    isButtonVisible = viewState.emptyState.isButtonVisible,
                    buttonText = viewState.emptyState.buttonText?.toStringz(LocalContext.current.resources),
                    toolbarHeight = viewState.toolbarHeight,
                    buttonImageId = viewState.emptyState.buttonImageId,
                    onButtonClick = viewState.emptyState.onButtonClick
                )
            }

            if (viewState.errorState.isVisible) {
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
                CenteredCircularProgressIndicator(targetHeight = viewState.toolbarHeight)
            }

            if (viewState.alertDialogState.isVisible) {
                // The dialog state is only read here; no dialog is drawn by this screen
                viewState.alertDialogState.isVisible
                viewState.alertDialogState.tag
                viewState.alertDialogState.bundle
            }

            if (viewState.dateTimeState.isVisible) {
                DateTimePickerDialog(state = viewState.dateTimeState)
            }

            // The snackbar host is last so snackbars stay above every overlay.
            SnackbarHost(
                hostState = snackHost,
                snackbar = { data: SnackbarData ->
                    Snackbar(
                        snackbarData = data
                    )
                },
                modifier = Modifier.align(Alignment.BottomCenter)
            )

        }

    }
}
