package com.peltatro.categories.categories.ui

import android.os.Bundle
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.welnolix.arthas.compose.DateTimePickerDialog
import com.welnolix.arthas.compose.EmptyLayout
import com.welnolix.arthas.compose.ErrorLayout
import com.welnolix.arthas.compose.CenteredCircularProgressIndicator
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.compose.lifecycle.ComposableLifecycle
import com.welnolix.arthas.di.ViewModelKeyQualifier
import com.welnolix.arthas.extensions.toStringz
import com.welnolix.arthas.view_model.MVI
import com.welnolix.common.compose.pager.PagerData
import com.welnolix.common.compose.pager.PagerItem
import com.welnolix.common.compose.pager.PagerWithImageTextTabs
import com.welnolix.common.compose.pager.PagerWithTabs
import com.welnolix.feature.common.animation.VisibilityAnimationWidget
import com.welnolix.feature.common.search.SearchBarWidget
import com.welnolix.style.ui.theme.purpleRose
import com.peltatro.categories.categories.CategoriesVM
import com.peltatro.categories.single_category.ui.SingleCategory
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@FlowPreview
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CategoriesScreen(bundle: Bundle, navController: NavHostControllers) {
    var scaffoldState = rememberScaffoldState()
    // Gives an empty string when there is no current back stack entry or it has no route.
    fun requestRoute() = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // Without a view model key the default instance is used, otherwise one keyed by it
    val mvi = if ((bundle.getString("VM_KEY", "") ?: "").isEmpty()) getViewModel<CategoriesVM>(parameters = { parametersOf(bundle) })
    else getViewModel<CategoriesVM>(qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: ""), parameters = { parametersOf(bundle) })
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val requestRoute = requestRoute()
    // This is reassigned on every recomposition. The child branch of NavigateToInnerFragment reads
    // it as the nav host name, so it holds the route of the most recently composed screen.
    MVI.currentScreenRoute = requestRoute
    val viewState = mvi.viewState.collectAsState()
    val snackBarHostState = remember { SnackbarHostState() }
    val mContext = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    ComposableLifecycle(lifecycleOwner, mvi::onEvent)


    // Keyed on the effect flow, so collection runs for as long as this composition stays and
    // restarts only when the flow instance changes.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect { effect ->
            when (effect) {
                is BaseEffect.ShowMessage -> {
                    // This runs in its own coroutine because showSnackbar suspends until the
                    // snackbar is dismissed. Awaiting it here would hold back every later effect.
                    coroutineScope.launch {
                        snackBarHostState.showSnackbar(
                            effect.message,
                            effect.actionLabel,
                            duration = providesSnackBarDuration(effect.duration)
                        )
                    }
                }

                is BaseEffect.GoBack -> {
                    navController.popBackStack()
                }

                is BaseEffect.NavigateToInnerFragment -> {
                    // Parent navigation uses effect.resId with the default host. Child navigation
                    // uses the next resource id and is hosted under the current screen route.
                    if (effect.isParent) navController.navigateToInnerFragment(
                        route = effect.route,
                        isParent = effect.isParent,
                        fragment = appRoutes(effect.resId,mContext)
                    )
                    else navController.navigateToInnerFragment(
                        route = effect.route,
                        isParent = effect.isParent,
                        fragment = appRoutes(effect.resId+1,mContext),
                        navHostName = MVI.currentScreenRoute
                    )

                }

                is BaseEffect.NavigateTo -> {

                }

                is BaseEffect.SetFragmentResult -> {
                    // The result goes to the previous entry's savedStateHandle so the screen below
                    // can read it. Nothing happens when there is no previous entry.
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        effect.resultKey,
                        effect.result
                    )
                }

                is BaseEffect.HideKeyboard -> {
                    coroutineScope.launch {
                        softwareKeyboardController!!.hide()
                        delay(500L)
                    }
                }
                is BaseEffect.ShowKeyboard -> {
                    coroutineScope.launch {
                        softwareKeyboardController!!.show()
                        delay(500L)
                    }
                }
            }
        }
    }

    // State is read once per recomposition, and every branch below uses this one snapshot.
    val state = viewState.value

    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = Color.Transparent
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            val actions = mvi
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                VisibilityAnimationWidget(
                    isVisible = state.toolbarHeight,
                    channel = actions.baseChannel.localChannel
                ) {
                    visibilityContent(state)
                }


                SearchBarWidget {
                    searchBarContent(actions)
                }


                // A single parent screen takes precedence over the pager. When neither is visible,
                // only the search bar and toolbar area are shown.
                if (state.state.singleParentScreen.isVisible) {
                    SingleCategory(
                        state.state.singleParentScreen.bundle,
                        navController
                    )
                } else if (state.state.pagerData.isVisible) {
                    // The preselected page is used only when the state is first remembered. A
                    // later change to which item is selected does not move the pager.
                    val pagerState = rememberPagerState(getPreselectPosition(state.state.pagerData.items))
                    TabaraPager(
                        pagerState = pagerState,
                        pagerItems = state.state.pagerData.items,
                        isParent = true,
                        navController = navController,
                        currentSelected = {
                            actions.onRefresh(it)
                        },
                    )
                }


            }
            // The Box draws its children in order, so the empty, error, progress and date picker
            // layers stack in that order over the column. The snackbar host sits on top of all of
            // them.
            if (state.emptyState.isVisible)
                EmptyLayout(
                    title = state.emptyState.title.toStringz(LocalContext.current.resources),
                    description = state.emptyState.description.toStringz(LocalContext.current.resources),
                    drawableId = state.emptyState.drawableId,
                    isImageVisible = state.emptyState.isImageVisible,
                    isButtonVisible = state.emptyState.isButtonVisible,
                    buttonText = state.emptyState.buttonText?.toStringz(LocalContext.current.resources),
                    isBackPressEnabled = state.toolbarHeight,
                    buttonImgResource = state.emptyState.buttonImageId,
                    onBackPressClick = state.emptyState.onButtonClick
                )
            if (state.errorState.isVisible)
                ErrorLayout(
                    title = state.errorState.title,
                    message = state.errorState.description,
                    errorBtnMsgCode = state.errorState.buttonText,
                    drawableId = state.errorState.drawableId,
                    isBackPressEnabled = state.errorState.isImageVisible,
                    showToolbar = state.toolbarHeight,
                    tryAgainClick = actions::onRefresh,
                    onBackPressClick = state.errorState.onBackPressClick
                )
            when (state.isLoading) {
                true -> CenteredCircularProgressIndicator(
                    viewState.value.toolbarHeight
                )

                else -> {}
            }
            when (state.alertDialogState.isVisible) {
                true -> {
                    state.alertDialogState.isVisible
                    state.alertDialogState.tag
                    state.alertDialogState.bundle
                }
                else -> {}
            }
            when (state.dateTimeState.isVisible) {
                true -> DateTimePickerDialog(state.dateTimeState)
                else -> {}
            }
            SnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { Snackbar(it) }
            )

        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabaraPager(
    pagerState: PagerState,
    pagerItems: List<PagerItem>,
    isParent: Boolean,
    navController: NavHostControllers,
    currentSelected: (Bundle) -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        contentAlignment = Alignment.Center
    ) {
        val state = rememberPagerState(getPreselectPosition(pagerItems))
        when (isParent) {
            true -> {
                // snapshotFlow emits the current page when collection starts and again on every
                // page change. The collection restarts only if a different PagerState instance is
                // passed in.
                LaunchedEffect(pagerState) {
                    snapshotFlow { pagerState.currentPage }.collect {
                        pagerPageCollector(pagerItems, currentSelected, it)
                    }
                }
                PagerWithTabs(
                    dataHolder = PagerData(pagerItems),
                    pagerState = pagerState,
                    onPagerItemSelected = currentSelected,
                    indicatorColor = MaterialTheme.colors.onPrimary
                ) { index, bundle ->
                    when (pagerItems[index].items.isNotEmpty()) {
                        // Items with children recurse into another pager level, and items without
                        // children end in a SingleCategory leaf. The tree can therefore nest to
                        // any depth.
                        true -> TabaraPager(
                            pagerState = pagerState,
                            pagerItems = pagerItems[index].items,
                            isParent = false,
                            navController,
                            currentSelected
                        )

                        else -> {
                            SingleCategory(bundle, navController)
                        }
                    }
                }
            }

            else -> {
                // Below the top level the passed pagerState is ignored. Each nested pager keeps
                // its own state, which starts on the last selected page of its own items.
                LaunchedEffect(state) {

                    snapshotFlow { state.currentPage }.collect {
                        pagerPageCollector(pagerItems, currentSelected, it)
                    }
                }
                PagerWithImageTextTabs(
                    dataHolder = PagerData(pagerItems),
                    pagerState = state,
                    indicatorColor = purpleRose,
                ) { index, bundle ->
                    when (pagerItems[index].items.isNotEmpty()) {
                        true -> TabaraPager(
                            pagerState = state,
                            pagerItems = pagerItems[index].items,
                            isParent = false,
                            navController,
                            currentSelected
                        )

                        else -> SingleCategory(bundle, navController)
                    }
                }
            }
        }

    }
}

/**
 * Returns the index of the last selected item, or 0 when the list is empty or nothing is selected.
 * The scan runs from the end, and after previous() the nextIndex() is the index of the element
 * just returned. For example, with items 1 and 2 of [a, b, c] selected, the result is 2.
 */
fun getPreselectPosition(items: List<PagerItem>): Int {

    val iterator = items.listIterator(items.size)
    while (iterator.hasPrevious()) {
        val e = iterator.previous()
        if (e.isSelected) return iterator.nextIndex()
    }
    return 0
}
