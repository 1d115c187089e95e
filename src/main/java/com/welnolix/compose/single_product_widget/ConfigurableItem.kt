/*
 * Holds one configurable product attribute as an immutable value, with its options, child
 * products, error and mandatory state, an optional text field and a price.
 */
package com.welnolix.compose.single_product_widget

import com.welnolix.compose.main_deal.AttributeType
import com.welnolix.compose.main_deal.SelectionType
import com.welnolix.compose.outlined_text_fields.OutlinedTextFieldItem

/**
 * As a data class, it compares by every field, so a copy with any changed field is unequal.
 */
data class ConfigurableItem(
    val key: String,
    val attributeType: AttributeType,
    val displayOptions: List<ConfigurableOptionValue>,
    val options: List<ConfigurableOptionValue>,
    val label: String,
    val hasError: Boolean,
    val errorLabel: String,
    val childProducts: List<ConfigurableProduct>,
    val type: Type,
    val selectType: SelectionType,
    val isMandatory: Boolean,
    val outlinedTextFieldItem: OutlinedTextFieldItem?,
    val price: Double
)
