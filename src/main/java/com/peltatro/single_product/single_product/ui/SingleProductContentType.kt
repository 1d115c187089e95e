package com.peltatro.single_product.single_product.ui

import com.welnolix.compose.adapter.BaseAdapterItem

class SingleProductContentType (private val items: List<BaseAdapterItem>): (Int) -> Any? {
    // Items share no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // An index outside items throws here, as in the other callbacks.
        items[index]
        return null
    }
}
