/*
 * Sizes each grid item by the span value the item carries, whatever its position in the grid.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

internal object ItemSpanProvider : (LazyGridItemSpanScope, Int, BaseAdapterItem) -> GridItemSpan {

    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
        item: BaseAdapterItem,
    ): GridItemSpan {
        // For example, a span of 2 covers two grid columns.
        return GridItemSpan(item.span)
    }
}
