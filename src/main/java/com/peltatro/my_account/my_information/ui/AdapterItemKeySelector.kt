/*
 * Gives each adapter item its own key as its list key and ignores the index.
 */
package com.peltatro.my_account.my_information.ui

import com.welnolix.compose.adapter.BaseAdapterItem

internal object AdapterItemKeySelector :
    (Int, BaseAdapterItem) -> Any {
    override fun invoke(index: Int, item: BaseAdapterItem): Any {
        return item.key
    }
}
