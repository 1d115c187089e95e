/*
 * Lays out the cart screen inside a ConstraintLayout scope supplied by the caller. The toolbar is
 * pinned to the parent's top, the footer to the parent's bottom, and the scrolling item list is
 * stretched between them. All three read the same ViewState, and the footer's coupon,
 * continue-shopping and checkout actions each wrap the view model.
 */
package com.peltatro.cart.cart.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.cart_footer.CartFooterWidget
import com.welnolix.compose.toolbar.BaseToolbar
import com.peltatro.cart.cart.CartVM
import com.peltatro.cart.cart.CartViewState

/**
 * Content of the cart screen's constraint layout: toolbar on top, footer at the bottom
 * and the item list filling the space between them.
 */
@Composable
internal fun CartScreenConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    lazyColumnState: LazyListState,
    state: ViewState<CartViewState>,
    viewModel: CartVM
) {
    // The calling ConstraintLayout resets the scope before this content and tracks its helper set.
    with(scope) {
        // All three refs exist before any child is declared, so the list can link to the footer
        // even though the footer comes later in code.
        val (toolbarRef, listRef, footerRef) = createRefs()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(toolbarRef) {
                    top.linkTo(parent.top)
                }
        ) {
            BaseToolbar(state.state.toolbarItem)
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(listRef) {
                    top.linkTo(toolbarRef.bottom)
                    bottom.linkTo(footerRef.top)
                    // The list is sized to the gap between the toolbar's bottom and the footer's
                    // top, so it scrolls there instead of growing to its content height and
                    // running under the footer.
                    height = Dimension.fillToConstraints
                },
            state = lazyColumnState,
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // CartItemsContent returns a function on the LazyListScope, and it must be invoked
            // with this receiver to emit the items.
            CartItemsContent(state)(this)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(footerRef) {
                    // Only the bottom is linked, so the footer wraps its content and the list
                    // takes the remaining height.
                    bottom.linkTo(parent.bottom)
                }
        ) {
            CartFooterWidget(
                state.state.cartFooter,
                CouponApplyAction(viewModel),
                ContinueShoppingAction(viewModel),
                CheckoutAction(viewModel)
            )
        }
    }
}
