/*
 * Stores the header visibility flag it receives, then recomputes floating button visibility from
 * the grid's visible items in the same call, so both shared states change together.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

internal class HeaderVisibilityUpdater(
    private val isHeaderVisible: MutableState<Boolean>,
    private val isFloatingVisible: MutableState<Boolean>,
    private val lazyGridState: LazyGridState,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        isHeaderVisible.value = visible
        // The floating button shows only while the inline buy button is off screen.
        isFloatingVisible.value = !lazyGridState.layoutInfo.visibleItemsInfo.any {
            // The match is a substring test on each key's string form.
            it.key.toString().contains("TYPE_SINGLE_DEAL_BUY_BUTTON")
        }
    }
}
