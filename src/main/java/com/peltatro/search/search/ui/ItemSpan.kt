/*
 * Span function for a lazy grid that gives each cell as many columns as the item's span value,
 * ignoring the scope and index.
 */
package com.peltatro.search.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.welnolix.compose.adapter.BaseAdapterItem

internal object ItemSpan : (LazyGridItemSpanScope, Int, BaseAdapterItem) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
        item: BaseAdapterItem,
    ): GridItemSpan =
        GridItemSpan(item.span)
}
