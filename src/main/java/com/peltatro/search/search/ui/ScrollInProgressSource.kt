/*
 * Reports whether the grid is currently scrolling, as the source for a snapshot flow.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class ScrollInProgressSource(
    private val lazyGridState: LazyGridState,
) : () -> Boolean {
    override fun invoke(): Boolean = lazyGridState.isScrollInProgress
}
