/*
 * Lays out the category's items as a vertical grid held between the parent's top and bottom inside
 * a ConstraintLayout. Column count and items come from the view state, and each item runs a
 * LoadMoreCheck whenever the list's last index changes. Around the layout, the scope's internal
 * helpers hash, reachable through the file-level suppression, is compared before and after, and
 * any change is reported through onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.BaseComposeAdapter
import com.peltatro.categories.single_category.SingleCategoryVM
import com.peltatro.categories.single_category.SingleCategoryViewState

@Composable
internal fun ConstraintLayoutScope.SingleCategoryGridContent(
    viewModel: SingleCategoryVM,
    viewState: ViewState<SingleCategoryViewState>,
    lazyGridState: LazyGridState,
    onHelpersChanged: () -> Unit
) {

    // The hash is captured before reset() so it can be compared with the value left after this
    // composition builds its constraints.
    val helpersHashCode = helpersHashCode
    reset()
    // A single reference, used only to constrain the grid.
    val (listRef) = createRefs()
    val gridModifier = Modifier.constrainAs(listRef) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        // The grid gets a bounded height equal to the space between the parent's top and bottom.
        height = Dimension.fillToConstraints
    }

    // With maxSpan 4, each row has 4 columns 8dp apart, and an item whose span is 2 fills half a
    // row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(viewState.state.maxSpan),
        modifier = gridModifier,
        state = lazyGridState,
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Keys are the items' own keys, and each item covers item.span of the maxSpan columns.
        itemsIndexed(
            items = viewState.state.items,
            key = ItemKeySelector,
            span = ItemSpanSelector
        ) { index: Int, item: BaseAdapterItem ->
            // Restarts whenever the list grows, so each item can react to the new last index
            LaunchedEffect(key1 = viewState.state.items.lastIndex) {
                // The check receives this item's position along with the current view state and
                // view model.
                LoadMoreCheck(
                    position = index,
                    viewState = viewState,
                    viewModel = viewModel
                ).check()
            }
            BaseComposeAdapter(index, item, viewModel)
        }
    }
    // This runs after the grid is declared, so a differing hash means the scope's helpers changed
    // during this pass and the caller must be told.
    if (helpersHashCode != this.helpersHashCode) {
        onHelpersChanged()
    }
}
