/*
 * Reports null as the content type for every position, so the grid treats all cells as one
 * reusable type.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal class ItemTypeProvider(private val items: List<BaseAdapterItem>) :
    Function1<Int, Any?> {
    override fun invoke(position: Int): Any? {
        items[position]
        return null
    }

}
