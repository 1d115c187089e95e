/*
 * Shows a product's express delivery time and icon in a full-width row that is padded 16dp on the
 * start side and centred vertically at the start, with the product's status from the item passed
 * alongside.
 */
package com.welnolix.compose.single_deal.delivery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.components.DeliveryItem
import com.welnolix.compose.product_slider.components.ExpressDelivery

@Composable
fun DeliveryLayout(item: DeliveryItem) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // component1() destructures the state returned by collectAsMutableState, so only its first
        // component is passed to ExpressDelivery as the status argument.
        ExpressDelivery(
            item.data.deliveryTime,
            item.data.deliveryTimeIcon,
            item.productStatusType.collectAsMutableState().component1()
        )
    }
}
