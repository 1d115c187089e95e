/*
 * Turns a key selector that takes index and item into the index-only key function that lazy
 * layouts take.
 */
package com.peltatro.categories.single_category.ui

import com.welnolix.compose.adapter.BaseAdapterItem

private class ItemKeyLambda(
    private val key: (Int, BaseAdapterItem) -> Any,
    private val items: List<BaseAdapterItem>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
