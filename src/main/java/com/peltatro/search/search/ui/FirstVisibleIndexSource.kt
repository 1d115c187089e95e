/*
 * Reads the grid state's first visible item index, for use as a snapshot flow source.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class FirstVisibleIndexSource(
    private val lazyGridState: LazyGridState,
) : () -> Int {
    override fun invoke(): Int = lazyGridState.firstVisibleItemIndex
}
