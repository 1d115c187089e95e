/*
 * Turns the grid's position-only key callback into a call that also receives the item, looked up
 * in the given list.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal class ItemKeyProvider(
    private val key: Function2<Int, BaseAdapterItem, Any>,
    private val items: List<BaseAdapterItem>
) : Function1<Int, Any> {
    override fun invoke(position: Int): Any {
        val item = items[position]
        return key(position, item)
    }

}
