/*
 * Adapts a span function that needs the item into the grid's span callback, which supplies only
 * scope and position.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

internal class ItemSpanProvider(
    private val span: Function3<LazyGridItemSpanScope, Int, BaseAdapterItem, GridItemSpan>,
    private val items: List<BaseAdapterItem>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(lazyGridItemScope: LazyGridItemSpanScope, position: Int): GridItemSpan {
        // Must be the same list whose size was given as the grid's count, or positions miss.
        val item = items[position]
        return span(lazyGridItemScope, position, item)
    }

}
