/*
 * Renders a static map item by passing its data and a mutable product status flow unchanged to
 * SingleStaticMapLayout, keeping no state itself, and defines a type string equal to its own name.
 */
package com.welnolix.compose.single_deal.static_map

import androidx.compose.runtime.Composable
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.static_map.layout.SingleStaticMapLayout
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SINGLE_STATIC_MAP = "TYPE_SINGLE_STATIC_MAP"

@Composable
fun SingleStaticMapWidget(item: SingleStaticMapData, statusType: MutableStateFlow<ProductStatusType>) {
    SingleStaticMapLayout(item, statusType)
}
