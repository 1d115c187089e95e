/*
 * Maps an index to a key by passing it and items[index] to the key function.
 */
package com.peltatro.single_product.single_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal class IndexedItemKey(
    private val key: (Int, BaseAdapterItem) -> Any,
    private val items: List<BaseAdapterItem>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
