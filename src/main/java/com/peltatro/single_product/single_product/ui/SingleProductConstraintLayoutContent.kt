/*
 * Builds one pass of the single-product screen inside a ConstraintLayout scope. It lays out a
 * toolbar (an animated header above a search bar), a two-column product grid below it, and, when
 * the timer data carries a status type, a floating buy button and a timer. A single LazyGridState
 * drives the first-visible-item observer, the effects collector, both visibility updaters and the
 * grid itself. Two shared mutable states link those updaters to the header and the floating
 * button. The scope is reset before refs are created, and helper changes are reported only after
 * every child has been composed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.peltatro.single_product.single_product.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.single_deal.timers.SingleDealTimerWidget
import com.welnolix.feature.common.animation.VisibilityAnimationWidget
import com.welnolix.feature.common.search.SearchBarWidget
import com.peltatro.single_product.single_product.SingleProductVM
import com.peltatro.single_product.single_product.SingleProductViewState

/**
 * Holds the scope, the callback and the view model for one composition pass; invoke must run
 * inside the content of the ConstraintLayout that owns scope.
 */
class SingleProductConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onHelpersChanged: () -> Unit,
    private val viewModel: SingleProductVM,
    private val viewState: ViewState<SingleProductViewState>
) {

    @Composable
    operator fun invoke() {
        // Taken before reset so that the check at the end can tell whether this pass changed the
        // helpers.
        val helpersHashCode = scope.helpersHashCode
        // Called before createRefs so that the refs and constraints are rebuilt from scratch on
        // every pass.
        scope.reset()
        // The four refs come out in a fixed order; refToolbar is the anchor that both the grid and
        // the timer are constrained against.
        val (refToolbar, refGrid, refAnimatedVisibility, refTimer) = scope.createRefs()
        // Starts false and is shared. The grid's position callback and the header visibility
        // updater set it, and the floating buy button shows only while it is true.
        val isFirstRun = remember { mutableStateOf(false) }
        // Starts true and is handed only to HeaderVisibilityUpdater.
        val isVisible = remember { mutableStateOf(true) }

        // Created once here so that the observer, the effects collector, both updaters and the
        // grid all see the same scroll position.
        val gridState = rememberLazyGridState()
        val coroutineScope = rememberCoroutineScope()

        // Keyed on gridState, so the observer restarts only if the state object itself changes.
        LaunchedEffect(gridState) {
            observeFirstVisibleItem(
                lazyGridState = gridState,
                viewModel = viewModel
            )
        }

        // The collector gets two scopes: the effect's own scope, passed as this, and the
        // composition-bound coroutineScope.
        LaunchedEffect(viewModel.effect) {
            SingleProductEffectsCollector(
                viewModel = viewModel,
                coroutineScope = coroutineScope,
                lazyGridState = gridState
            )(this)
        }
        val toolbarModifier = with(scope) {
            Modifier.constrainAs(refToolbar, ParentFillConstraints)
        }
        Box(
            modifier = toolbarModifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Passed as composableHeight, which is how tall the header the widget animates is.
                val toolbarHeight = viewState.toolbarHeight

                VisibilityAnimationWidget(
                    composableHeight = toolbarHeight,
                    effect = viewModel.effect,
                    onAnimationEnd = remember(gridState) {
                        // Remembered with gridState as key, so recomposition reuses the same
                        // callback instance instead of creating a new one on each pass.
                        HeaderVisibilityUpdater(
                            isHeaderVisible = isVisible,
                            isFloatingVisible = isFirstRun,
                            lazyGridState = gridState
                        )
                    },
                    composable = {
                        SingleProductToolbarContent(viewState = viewState)()
                    },
                )
                // The search bar sits in the same column directly below the animated header.
                SearchBarWidget(onClick = SearchClickHandler(viewModel))

            }
        }
        // Two equal columns; the spacedBy values below put an 8.dp gap between them.
        val fixed = GridCells.Fixed(2)
        val gridModifier = with(scope) {
            // The grid is constrained below the toolbar ref, so it moves whenever the toolbar's
            // measured height changes.
            Modifier.constrainAs(refGrid, ToolbarBelowHeightConstraints(refToolbar))
        }.onGloballyPositioned(
            onGloballyPositioned = remember(gridState) {
                // Runs on each global layout of the grid and can switch isFirstRun, which in turn
                // drives the floating button below.
                FloatingVisibilityUpdater(
                    lazyGridState = gridState,
                    isFloatingVisible = isFirstRun
                )
            }
        )
        val verticalArrangement = Arrangement.spacedBy(8.dp)
        val horizontalArrangement =
            Arrangement.spacedBy(8.dp)
        val timerStateData = viewState.state.timerData
        // If timerData is null, or showTimer is false, the top padding is 0.dp; if showTimer is
        // true, it is 40.dp.
        val paddingTop = if (timerStateData == null || !timerStateData.showTimer) 0.dp else 40.dp
        LazyVerticalGrid(
            columns = fixed,
            modifier = gridModifier,
            state = gridState,
            contentPadding = PaddingValues(top = paddingTop, bottom = 16.dp),
            reverseLayout = false,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement
        ) {
            // The grid content builder is invoked with the LazyGridScope as its receiver.
            SingleProductGridContent(
                viewState = viewState,
                viewModel = viewModel,
            )(this)
        }
        // The floating button and the timer appear only when a status type is present, which is a
        // different check from showTimer above.
        if (timerStateData?.statusType != null) {
            // Constrained by SingleProductConstraints rather than by the toolbar ref.
            val floatingButtonModifier = with(scope) {
                Modifier.constrainAs(refAnimatedVisibility, SingleProductConstraints)
            }
            Box(
                modifier = floatingButtonModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Reading isFirstRun.value here makes this block recompose whenever an updater
                // flips it; the button fades and scales in, then scales and fades out.
                AnimatedVisibility(
                    visible = isFirstRun.value,
                    enter = fadeIn() + scaleIn(),
                    exit = scaleOut() + fadeOut(),
                    content = {
                        SingleProductFloatingButton(
                            isFloatingVisible = isFirstRun,
                            viewState = viewState,
                            viewModel = viewModel
                        )(this)
                    },
                )
            }
        }
        // Same condition as the floating-button block, checked again on its own.
        if (timerStateData?.statusType != null) {
            val timerModifier = with(scope) {
                Modifier.constrainAs(refTimer, ToolbarBelowWidthConstraints(refToolbar))
            }
            Box(
                modifier = timerModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // The !! depends on the check above: a non-null statusType means timerData is
                // non-null.
                val timerData = viewState.state.timerData
                SingleDealTimerWidget(
                    item = timerData!!,
                    function = ComposableSingletonsSingleProduct.singleDealTimer
                )
            }
        }
        // Сообщаем ConstraintLayout о смене хелперов, чтобы пересчитать ограничения
        if (scope.helpersHashCode != helpersHashCode) {
            // Invoked during composition, and only when this pass changed the helpers hash.
            onHelpersChanged()
        }
    }
}
