package com.welnolix.compose.cart_footer

import androidx.compose.runtime.Composable
import com.welnolix.compose.cart_footer.layouts.BaseCartFooterLayouts

/**
 * The cart's footer: total breakdown, grand total and checkout button, drawn by
 * BaseCartFooterLayouts.
 */
@Composable
fun CartFooterWidget(
    data: CartFooterItem,
    onCuponApplyClick: () -> Unit,
    onContinueShoppingClick: () -> Unit,
    onCheckoutClick: () -> Unit,
) {
    BaseCartFooterLayouts(
        data = data,
        onCuponApplyClick = onCuponApplyClick,
        onContinueShoppingClick = onContinueShoppingClick,
        onCheckoutClick = onCheckoutClick
    )
}
