/*
 * Reads the grid's current first visible item index afresh on every invoke, with no caching.
 */
package com.peltatro.categories.list_category.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class FirstVisibleIndexProvider(
    private val lazyGridState: LazyGridState
): Function0<Int> {
    override fun invoke(): Int = lazyGridState.firstVisibleItemIndex
}
