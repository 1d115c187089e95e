package com.welnolix.compose.product_slider.components

/**
 * The express-delivery badge of a product: whether the product has it, its label (empty when it
 * has not) and its drawable resource id.
 */
data class DeliveryData(
    val showDeliveryTime: Boolean,
    val deliveryTime: String,
    val deliveryTimeIcon: Int,
)
