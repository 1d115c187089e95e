package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class FloatingVisibilityUpdater(
    private val lazyGridState: LazyGridState,
    private val isFloatingVisible: MutableState<Boolean>,
) : (LayoutCoordinates) -> Unit {
    /**
     * The coordinates are ignored; the call only serves as a layout-time trigger to re-check the
     * visible items.
     */
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // The floating button shows only while the inline buy button is off screen.
        isFloatingVisible.value = !lazyGridState.layoutInfo.visibleItemsInfo.any {
            it.key.toString().contains("TYPE_SINGLE_DEAL_BUY_BUTTON")
        }
    }
}
