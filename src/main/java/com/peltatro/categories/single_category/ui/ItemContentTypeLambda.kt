package com.peltatro.categories.single_category.ui

import com.welnolix.compose.adapter.BaseAdapterItem

private class ItemContentTypeLambda(
    private val items: List<BaseAdapterItem>
) : (Int) -> Any? {
    // All items share the default (null) content type
    override fun invoke(index: Int): Any? {
        // This lookup still throws on an out-of-range index; its value is discarded.
        items[index]
        return null
    }
}
