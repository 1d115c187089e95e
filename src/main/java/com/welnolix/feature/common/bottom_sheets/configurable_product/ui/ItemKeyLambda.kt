/*
 * Uses each item's own key and ignores the position; keys must be unique within the grid.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal class ItemKeyLambda : Function2<Int, BaseAdapterItem, Any> {

    override fun invoke(position: Int, item: BaseAdapterItem) = item.key


}
