/*
 * Adapts a span function that also needs the item into the grid's (scope, index) span callback, by
 * looking up the item at that index in the held list.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

class SingleProductItemSpan (
    private val span: (LazyGridItemSpanScope, Int, BaseAdapterItem) -> GridItemSpan,
    private val items: List<BaseAdapterItem>
): (LazyGridItemSpanScope, Int) -> GridItemSpan{
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan  =
        span(
            scope,
        index,
        items[index]
        )
}
