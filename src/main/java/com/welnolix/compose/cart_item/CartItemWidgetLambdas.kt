/*
 * Holds two composable lambdas as stored values. One forwards a cart item's data, position,
 * callbacks and visibility flags to BaseCartItemLayout. The other draws a full-size rounded
 * background with a delete icon near its end edge, for use inside a Row.
 */
package com.welnolix.compose.cart_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.R
import com.welnolix.compose.cart_item.layouts.BaseCartItemLayout
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

object ComposableSingletonsCartItemWidgetKt {
    /**
     * Passes all nine arguments to BaseCartItemLayout unchanged and in declaration order. The
     * nullable click, delete, edit and quantity callbacks go through without null checks.
     * Reordering either parameter list would pass values to the wrong slots.
     */
    internal val cartItemWidgetUi: @Composable (
        CartItemData,
        Int,
        (ConfigurableProductBottomSheetData) -> Unit,
        ((Int) -> Unit)?,
        ((Int) -> Unit)?,
        ((Int) -> Unit)?,
        ((Int, Int) -> Unit)?,
        Boolean,
        Boolean,
    ) -> Unit = { 
        _item: CartItemData,
        index: Int,
        _triggerBottomSheet: (ConfigurableProductBottomSheetData) -> Unit,
        onItemClick: ((Int) -> Unit)?,
        onDeleteClick: ((Int) -> Unit)?,
        onEditClick: ((Int) -> Unit)?,
        onItemQuantityChange: ((Int, Int) -> Unit)?,
        isTimerVisible: Boolean,
        isHeaderVisible: Boolean
        ->
        BaseCartItemLayout(
            _item,
            index,
            _triggerBottomSheet,
            onItemClick,
            onDeleteClick,
            onEditClick,
            onItemQuantityChange,
            isTimerVisible,
            isHeaderVisible,
        )
    }

    // Background shown behind a cart item while it is being swiped away.
    internal val swipeToDeleteBackground: @Composable RowScope.() -> Unit = {
        ConstraintLayout(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.onPrimary, MaterialTheme.shapes.medium)
        ) {
            // The reference lets the icon be placed against the layout's edges through
            // constrainAs.
            val deleteIcon = createRef()
            Icon(
                painter = painterResource(id = R.drawable.ic_round_delete_forever),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(deleteIcon) {
                        // Linking both top and bottom to the parent centres the icon vertically,
                        // whatever height the swiped row has.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The icon's end sits 32.dp in from the parent's end. With its 40.dp size,
                        // it spans from 72.dp to 32.dp away from that edge.
                        end.linkTo(parent.end, 32.dp)
                    }
                    .size(40.dp),
                tint = MaterialTheme.colors.primary,
            )
        }
    }
}
