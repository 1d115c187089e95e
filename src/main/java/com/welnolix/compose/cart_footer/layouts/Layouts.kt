/*
 * Builds a cart footer as a vertical stack in a ConstraintLayout: a breakdown of the cart's
 * widgets, then the grand total, then a checkout button. Each element is pinned to both parent
 * edges and placed below the one before it, so the elements read top to bottom in that order.
 * Content comes from the CartFooterItem, and onCheckoutClick is passed to the checkout button.
 */
package com.welnolix.compose.cart_footer.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.cart_footer.CartFooterItem
import com.welnolix.compose.cart_footer.components.BaseCartCheckoutButton
import com.welnolix.compose.cart_footer.components.BaseGrandTotal
import com.welnolix.compose.cart_footer.components.BaseGrandTotalInfo
import com.welnolix.compose.extensions.collectAsMutableState

@Composable
fun BaseCartFooterLayouts(
    data: CartFooterItem,
    onCouponApplyClick: () -> Unit,
    onContinueShoppingClick: () -> Unit,
    onCheckoutClick: () -> Unit,
) {
    // Insets all children by 16dp on the sides and bottom but only 8dp on top.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 8.dp,
                bottom = 16.dp,
                end = 16.dp
            )
    ) {
        // Each reference is bound to a child through constrainAs, and other children can anchor to
        // it by name.
        val (couponCodeField, separator, grandTotalInfo, grandTotal, checkout) = createRefs()

        val (couponCode, setCouponCode) = data.couponCode.collectAsMutableState()

        Box(
            modifier = Modifier.constrainAs(grandTotalInfo) {
                // The breakdown's vertical position hangs off the separator reference's bottom
                // edge, plus an 8dp gap.
                top.linkTo(separator.bottom, margin = 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Linking both start and end with fillToConstraints stretches the box across the
                // full padded width.
                width = Dimension.fillToConstraints
            }
        ) {
            BaseGrandTotalInfo(items = data.widgets)
        }

        Box(
            modifier = Modifier.constrainAs(grandTotal) {
                // With no margin, the total sits directly under the breakdown.
                top.linkTo(grandTotalInfo.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        ) {
            BaseGrandTotal(price = data.totalPrice)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(checkout) {
                    // The checkout row sits 8dp below the grand total.
                    top.linkTo(grandTotal.bottom, margin = 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // As the only weighted child, this box takes the whole row width at a fixed 56dp
            // height.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
                    .padding(start = 4.dp)
            ) {
                BaseCartCheckoutButton(onCheckoutClick)
            }
        }
    }
}
