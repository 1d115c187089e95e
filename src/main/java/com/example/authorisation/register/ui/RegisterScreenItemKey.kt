/*
 * Keys each list item by its own key, ignoring its index.
 */
package com.example.authorisation.register.ui

import com.welnolix.compose.adapter.BaseAdapterItem

private object RegisterScreenItemKey : (Int, BaseAdapterItem) -> Any {
    override fun invoke(index: Int, adapterItem: BaseAdapterItem): Any = adapterItem.key
}
