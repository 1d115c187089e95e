/*
 * Describes one selectable option value with its price, its selected and enabled flags, and its
 * attribute type.
 */
package com.welnolix.compose.single_product_widget

import com.welnolix.compose.main_deal.AttributeType

data class ConfigurableOptionValue(
    val id: String,
    val key: String,
    val optionId: String,
    val attributeId: String,
    val displayValue: String,
    val label: String,
    val value: String,
    val price: Double,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val type: AttributeType,
    val payload: Any? = null
){
    /**
     * Shorthand constructor: every string except optionId is empty, payload is null, and isEnabled
     * is always false.
     */
    constructor(optionId: String, price: Double, isSelected: Boolean, type: AttributeType)
            : this("", "", optionId, "", "", "", "", price, isSelected, false, type, null)
}
