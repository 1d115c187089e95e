/*
 * Immutable cart screen state with a toolbar, adapter items passed up to AdapterViewState, a
 * footer, and a verified flag.
 */
package com.peltatro.cart.cart

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.cart_footer.CartFooterItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class CartViewState(
    val toolbarItem: BaseToolbarItem,
    override val items: List<BaseAdapterItem>,
    val cartFooter: CartFooterItem,
    val isVerified: Boolean
) : AdapterViewState(items)
