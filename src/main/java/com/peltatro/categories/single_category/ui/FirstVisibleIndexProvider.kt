/*
 * Reads the grid's first visible item index, so snapshotFlow can track changes to it.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class FirstVisibleIndexProvider(
    private val lazyGridState: LazyGridState
) : () -> Int {
    override fun invoke() = lazyGridState.firstVisibleItemIndex
}
