/*
 * Gives each cell the span stored on its item, ignoring scope and position; an item with span 2
 * covers two cells of a line.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

internal class ItemSpanLambda :
    Function3<LazyGridItemSpanScope, Int, BaseAdapterItem, GridItemSpan> {
    override fun invoke(
        lazyGridItemScope: LazyGridItemSpanScope,
        position: Int,
        item: BaseAdapterItem
    ): GridItemSpan = GridItemSpan(item.span)

}
