/*
 * Renders the categories screen from a view model's state, and sends that screen's effects and
 * lifecycle events back to it. CategoriesScreen picks a view model instance from the bundle and
 * collects its view state and effect flow. It lays out a toolbar, a search bar and either a single
 * category or a tabbed pager, with empty, error, loading, date-picker and snackbar layers stacked
 * on top. TabaraPager draws one level of tabs and calls itself for any item that has child items,
 * ending in SingleCategory for leaves. getPreselectPosition gives each pager level its starting
 * page from the items' selected flags.
 */
package com.peltatro.categories.categories.ui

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
import com.welnolix.arthas.extensions.resolveString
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
    // Falls back to an empty string when there is no current back stack entry or its destination
    // has no route.
    fun requestRoute() = navController.target.currentBackStackEntry?.destination?.route ?: ""

    // Without a view model key the default instance is used, otherwise one keyed by it
    val mvi = if ((bundle.getString("VM_KEY", "") ?: "").isEmpty()) getViewModel<CategoriesVM>(parameters = { parametersOf(bundle) })
    else getViewModel<CategoriesVM>(qualifier = ViewModelKeyQualifier(bundle.getString("VM_KEY", "") ?: ""), parameters = { parametersOf(bundle) })
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val requestRoute = requestRoute()
    // This is reassigned on every recomposition, so it holds the route of the most recently
    // composed screen.
    MVI.currentScreenRoute = requestRoute
    // collectAsState makes each new view state the view model publishes trigger a recomposition of
    // this screen.
    val viewState = mvi.viewState.collectAsState()
    val snackBarHostState = remember { SnackbarHostState() }
    val mContext = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    ComposableLifecycle(lifecycleOwner, mvi::onEvent)


    // Keyed on the effect flow, so collection starts once and restarts only if the view model
    // hands out a different flow instance; it is cancelled when the screen leaves composition.
    LaunchedEffect(mvi.effect) {
        mvi.effect.collect(
            EffectCollector(coroutineScope, mvi, navController, mContext, softwareKeyboardController, snackBarHostState)
        )
    }

    // One snapshot of the state is read per recomposition and shared by every branch below, so all
    // layers see the same values.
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

                // The toolbar's show and hide animation is driven by the view model's local
                // channel, with its height taken from the state.
                VisibilityAnimationWidget(
                    composableHeight = state.toolbarHeight,
                    effect = actions.baseChannel.localChannel
                ) {
                    // CategoriesToolbarContent is built from the current state snapshot and its
                    // result is invoked inside the animated area.
                    CategoriesToolbarContent(state).invoke()
                }


                SearchBarWidget(onClick = CategoriesSearchClick(actions))


                // A single parent screen takes priority; the pager is shown only when that screen
                // is hidden and the pager data reports itself visible.
                if (state.state.singleParentScreen.isVisible) {
                    SingleCategory(
                        state.state.singleParentScreen.bundle,
                        navController
                    )
                } else if (state.state.pagerData.isVisible()) {
                    // The preselected page is read only when the pager state is first created, so
                    // later changes to the items' selected flags do not move the pager.
                    val pagerState = rememberPagerState(getPreselectPosition(state.state.pagerData.items))
                    TabaraPager(
                        pagerState = pagerState,
                        pagerItems = state.state.pagerData.items,
                        isParent = true,
                        navController = navController,
                        currentSelected = CategoriesPageSelected(actions),
                    )
                }


            }
            // Empty, error and loading layers are separate checks inside the Box, so more than one
            // can show at once, and later children are drawn over earlier ones.
            if (state.emptyState.isVisible)
                EmptyLayout(
                    title = state.emptyState.title.resolveString(LocalContext.current.resources),
                    description = state.emptyState.description.resolveString(LocalContext.current.resources),
                    drawableId = state.emptyState.drawableId,
                    isImageVisible = state.emptyState.isImageVisible,
                    isButtonVisible = state.emptyState.isButtonVisible,
                    buttonText = state.emptyState.buttonText?.resolveString(LocalContext.current.resources),
                    toolbarHeight = state.toolbarHeight,
                    buttonImageId = state.emptyState.buttonImageId,
                    buttonClick = state.emptyState.onButtonClick
                )
            if (state.errorState.isVisible)
                ErrorLayout(
                    title = state.errorState.title,
                    description = state.errorState.description,
                    buttonText = state.errorState.buttonText,
                    drawableId = state.errorState.drawableId,
                    isImageVisible = state.errorState.isImageVisible,
                    toolbarHeight = state.toolbarHeight,
                    onRefreshClick = actions::onRefresh,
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
            // Placed last in the Box, so snackbars are drawn above every other layer and anchored
            // to the bottom centre.
            SnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier.align(Alignment.BottomCenter),
                snackbar = { CustomSnackbar(it.message, it.actionLabel!!.fromJson()) }
            )

        }
    }
}

/**
 * Draws one level of category tabs. The top level, with isParent true, uses the caller's
 * pagerState with PagerWithTabs. Nested levels ignore the pagerState they are passed and instead
 * use their own remembered state with PagerWithImageTextTabs.
 */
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
        // Remembered on every call but used only in the nested branch; its initial page is the
        // last selected item of this level.
        val state = rememberPagerState(getPreselectPosition(pagerItems))
        when (isParent) {
            true -> {
                LaunchedEffect(pagerState) {
                    // snapshotFlow emits the current page at start and again each time it changes
                    // to a different value; each index goes to SelectedPageCollector together with
                    // this level's items and callback.
                    snapshotFlow { pagerState.currentPage }.collect(SelectedPageCollector(pagerItems, currentSelected))
                }
                PagerWithTabs(
                    data = PagerData(pagerItems),
                    pagerState = pagerState,
                    currentSelected = currentSelected,
                    tabBackgroundColor = MaterialTheme.colors.onPrimary
                ) { index, bundle ->
                    when (pagerItems[index].items.isNotEmpty()) {
                        // An item with children renders another pager level. With isParent false,
                        // the nested call builds its own state from the child items, while page
                        // selections still reach the same currentSelected callback.
                        true -> TabaraPager(
                            pagerState = pagerState,
                            pagerItems = pagerItems[index].items,
                            isParent = false,
                            navController,
                            currentSelected
                        )

                        else -> {
                            // Leaf items show the category content for the bundle handed to the
                            // page.
                            SingleCategory(bundle, navController)
                        }
                    }
                }
            }

            else -> {
                // Keyed on the local state, so this collector runs for as long as the nested pager
                // stays composed with that state.
                LaunchedEffect(state) {

                    snapshotFlow { state.currentPage }.collect(SelectedPageCollector(pagerItems, currentSelected))
                }
                PagerWithImageTextTabs(
                    data = PagerData(pagerItems),
                    pagerState = state,
                    tabBackgroundColor = purpleRose,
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
 * Returns the index of the last item marked selected, or 0 when no item is selected or the list is
 * empty. The iterator starts past the end and walks backwards, and after previous() returns an
 * element, nextIndex() equals that element's index. For example, with [a, b selected, c selected],
 * previous() yields c first and nextIndex() is 2, so 2 is returned before b is reached.
 */
fun getPreselectPosition(items: List<PagerItem>): Int {

    val iterator = items.listIterator(items.size)
    while (iterator.hasPrevious()) {
        val e = iterator.previous()
        if (e.isSelected) return iterator.nextIndex()
    }
    return 0
}
