/*
 * Holds one picked option as attribute id, option id and key-value pair.
 */
package com.welnolix.compose.single_product_widget

data class ConfigurableOption(
    val attributeId: String,
    val optionId: String,
    val key: String,
    val value: String,
)
