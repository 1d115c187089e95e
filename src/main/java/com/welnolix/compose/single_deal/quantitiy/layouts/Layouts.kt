package com.welnolix.compose.single_deal.quantitiy.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_deal.quantitiy.components.BaseQuantity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A layout in a composable that includes a quantity selector with expandable functionality
 * based on the current status type and maximum quantity.
 *
 * @param item The [SingleDealQuantityItem] that represents the item's quantity and max quantity.
 * @param statusType A [MutableStateFlow] of [ProductStatusType] that controls the status type of the item.
 * @param function A lambda function that defines how the quantity selector is rendered.
 * It takes the current quantity, maximum quantity, status type, expansion state, and a lambda for quantity changes.
 */
@Composable
fun SingleDealQuantityLayout(
    item: SingleDealQuantityItem,
    statusType: MutableStateFlow<ProductStatusType>,
    function: @Composable (
        quantity: Int,
        itemQuantity: Int,
        statusType: ProductStatusType,
        isExpanded: MutableState<Boolean>,
        onQuantityChange: (Int) -> Unit
    ) -> Unit = { quantity, maxQuantity, statusType, isExpanded, onQuantityChange ->
        // Default layout for rendering the item quantity using BaseQuantity composable
        BaseQuantity(
            quantity = quantity,
            maxQuantity = maxQuantity,
            statusType = statusType,
            isExpanded = isExpanded,
            onQuantityChange = onQuantityChange
        )
    }
) {
    // Collect the current statusType from the provided MutableStateFlow
    val (type, _) = statusType.collectAsMutableState()

    // Collect the current quantity from the provided item's MutableStateFlow
    val (quantity, setQuantity) = item.quantity.collectAsMutableState()

    // State for managing the expanded state of the quantity selector
    val isExpanded = rememberSaveable { mutableStateOf(false) }

    // Render the quantity selector inside a Box, aligned in the center
    Box(
        modifier = Modifier.height(60.dp), // Height of the quantity selector
        contentAlignment = Alignment.Center
    ) {
        // Call the rendering function passed as a parameter
        function(quantity, item.maxQuantity, type, isExpanded) { setQuantity(it) }
    }
}
