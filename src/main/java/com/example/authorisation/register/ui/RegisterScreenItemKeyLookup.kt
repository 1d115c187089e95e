/*
 * Gets the item at an index and passes both to the key function; indices outside items throw.
 */
package com.example.authorisation.register.ui

import com.welnolix.compose.adapter.BaseAdapterItem

private class RegisterScreenItemKeyLookup(
    private val key: (Int, BaseAdapterItem) -> Any,
    private val items: List<BaseAdapterItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
