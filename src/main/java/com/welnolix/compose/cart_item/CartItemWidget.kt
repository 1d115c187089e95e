/*
 * Wraps one cart row in a swipe-to-delete container that moves only from end to start. A single
 * dismiss state drives the swipe and two effects. One effect reports the item's id to its delete
 * callback once the swipe completes. The other puts the row back when the item's state returns to
 * Default. The row body gets the item's data and callbacks unchanged, plus its position and two
 * visibility flags.
 */
package com.welnolix.compose.cart_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FixedThreshold
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData
import com.welnolix.style.ui.theme.baseCornerRadius
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

const val TYPE_CART_ITEM_WIDGET = "TYPE_CART_ITEM_WIDGET"

/**
 * Swipe-to-delete wrapper for one cart row. The row's look comes entirely from cartItemWidgetUi,
 * and the default draws BaseCartItemLayout.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartItemCardWidget(
    position: Int,
    item: CartWidgetItem,
    cartItemWidgetUi: @Composable (
        item: CartItemData,
        position: Int,
        triggerBottomSheet: (data: ConfigurableProductBottomSheetData) -> Unit,
        onItemClick: ((productId: Int) -> Unit)?,
        onDeleteClick: ((productId: Int) -> Unit)?,
        onEditClick: ((productId: Int) -> Unit)?,
        onItemQuantityChange: ((quantity: Int, productId: Int) -> Unit)?,
        isTimerVisible: Boolean,
        showCompletedTitle: Boolean,
    ) -> Unit = ComposableSingletonsCartItemWidgetKt.cartItemWidgetUi,
) {

    // Shared by SwipeToDismiss and both effects, and remembered so a half-finished swipe survives
    // recomposition.
    val state = rememberDismissState()

    val scope = rememberCoroutineScope()

    // Screen width in dp, used only to size the dismiss threshold.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    // Runs again each time item.state changes. When the caller reports Default, reset animates a
    // dismissed row back into view; any other state leaves the swipe where it is.
    LaunchedEffect(item.state) {
        if (item.state == CartWidgetState.Default) {
            scope.launch {
                state.reset()
            }
        }
    }

    // snapshotFlow emits only when the dismissed flag changes, and filter drops the false values
    // from resets. So the delete callback fires once per completed swipe. If onDeleteClick is
    // null, the row stays dismissed until item.state becomes Default.
    LaunchedEffect(state) {
        snapshotFlow { state.isDismissed(DismissDirection.EndToStart) }
            .filter { it } // Only proceed if the condition is true
            .collect {
                item.onDeleteClick?.invoke(item.data.id)
            }
    }

    // A swipe must travel 70% of the screen width to dismiss. For example, on a 400dp-wide screen
    // that is 280dp; a shorter swipe springs back.
    SwipeToDismiss(
        state = state,
        directions = setOf(DismissDirection.EndToStart),
        dismissThresholds = { FixedThreshold((screenWidth.value * 0.7).dp) },
        background = {
            val alignment = Alignment.CenterEnd
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp)
                    .background(
                        color = MaterialTheme.colors.error,
                        shape = RoundedCornerShape(
                            topEnd = 10.dp,
                            topStart = 0.dp,
                            bottomEnd = 10.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .padding(end = 8.dp),
                contentAlignment = alignment
            ) {
                // The icon has a null content description, so accessibility services skip it.
                Icon(
                    Icons.Outlined.Delete,
                    contentDescription = null,
                    modifier = Modifier.scale(1.2f),
                    tint = Color.Black
                )
            }
        }
    ) {
        // The shadow elevation reuses the theme's corner radius value.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = baseCornerRadius,
                    shape = MaterialTheme.shapes.medium
                )
        ) {
            // Arguments are positional and must match the lambda's parameter order;
            // isHeaderVisible fills the showCompletedTitle slot.
            cartItemWidgetUi(
                item.data,
                position,
                item.triggerBottomSheet,
                item.onItemClick,
                item.onDeleteClick,
                item.onEditClick,
                item.onItemQuantityChange,
                item.isTimerVisible,
                item.isHeaderVisible
            )
        }
    }
}
