/*
 * Gives each grid item a span equal to its own span value and ignores the scope and the index.
 */
package com.peltatro.categories.single_category.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.welnolix.compose.adapter.BaseAdapterItem

internal val ItemSpanSelector: (LazyGridItemSpanScope, Int, BaseAdapterItem) -> GridItemSpan =
    { _, _, item -> GridItemSpan(item.span) }
