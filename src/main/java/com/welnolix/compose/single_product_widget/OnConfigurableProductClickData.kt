/*
 * Click payload pairing an item position with the selected option's ID.
 */
package com.welnolix.compose.single_product_widget

data class OnConfigurableProductClickData(
    val position: Int,
    val optionId: String,
)
