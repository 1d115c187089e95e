/*
 * Grid key function that ignores the index and returns each item's own key.
 */
package com.peltatro.search.search.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal object ItemKey : (Int, BaseAdapterItem) -> Any {
    override fun invoke(index: Int, item: BaseAdapterItem): Any = item.key
}
