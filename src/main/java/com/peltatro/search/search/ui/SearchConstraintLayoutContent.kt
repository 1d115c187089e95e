/*
 * Lays out a search screen inside a ConstraintLayout scope it is given: a search bar placed by its
 * own constraints and a two-column result grid placed by constraints built from the bar's
 * reference. Each invoke resets the scope, creates fresh references and emits both children. It
 * then compares the scope's helper hash with the value taken before the reset, and calls
 * onHelpersChanged when they differ. The grid's positioning callback receives heightIs and the
 * density, and heightIs is also handed to the grid content. Kotlin visibility checks are
 * suppressed for the whole file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.peltatro.search.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.feature.common.search.SearchBarWidget
import com.peltatro.search.search.SearchVM
import com.peltatro.search.search.SearchViewState

/**
 * Holds no state of its own; every input, including the shared heightIs holder, comes from the
 * caller and is reused on each invoke.
 */
class SearchConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val localDensity: Density,
    private val lazyGridState: LazyGridState,
    private val viewState: ViewState<SearchViewState>,
    private val viewModel: SearchVM,
    private val heightIs: MutableState<Dp>,
) {

    @Composable
    operator fun invoke() {
        with(scope) {
            // This value is read before the reset so that a change in helpers made during this
            // pass can be detected at the end.
            val oldRefs: Int = scope.helpersHashCode
            scope.reset()
            // The first reference goes to the search bar and the second to the grid, which is
            // constrained relative to the first.
            val (
                searchBar,
                searchResultRef
            ) = scope.createRefs()

            Box(
                modifier = Modifier.constrainAs(
                    ref = searchBar,
                    constrainBlock = ToolbarConstraints
                ),
                content = {
                    val state = viewState.state
                    SearchBarWidget(
                        text = state.searchWord,
                        isClearVisible = state.isClearVisible,
                        onTextChange = TextChangeHandler(viewModel),
                        onSearchAction = SearchHandler(viewModel)
                    )
                }
            )

            // The constraint block and the positioning callback are remembered, keyed on the bar
            // reference and on density, so each is rebuilt only when its key changes.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .constrainAs(
                        ref = searchResultRef,
                        constrainBlock = remember(searchBar) { SearchBelowConstraints(searchBar) }
                    )
                    .onGloballyPositioned(
                        onGloballyPositioned = remember(localDensity) {
                            HeightTracker(
                                heightIs = heightIs,
                                localDensity = localDensity
                            )
                        }
                    ),
                state = lazyGridState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 16.dp
                ),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = SearchGridContent(
                    viewState = viewState,
                    viewModel = viewModel,
                    heightIs = heightIs
                ),
            )

            // Helpers added or removed during this pass require a new measurement
            if (oldRefs != scope.helpersHashCode) onHelpersChanged()
        }
    }
}
