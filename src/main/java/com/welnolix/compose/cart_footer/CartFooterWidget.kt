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
    onCouponApplyClick: () -> Unit,
    onContinueShoppingClick: () -> Unit,
    onCheckoutClick: () -> Unit,
) {
    BaseCartFooterLayouts(
        data = data,
        onCouponApplyClick = onCouponApplyClick,
        onContinueShoppingClick = onContinueShoppingClick,
        onCheckoutClick = onCheckoutClick
    )
}
