/*
 * Returns each item's own key, whatever index it sits at.
 */
package com.peltatro.single_product.single_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal object ItemKeySelector : (Int, BaseAdapterItem) -> Any {

    override fun invoke(index: Int, item: BaseAdapterItem) = item.key
}
