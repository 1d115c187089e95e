package com.welnolix.compose.switcher

/**
 * onValueChange reports the previously selected item's key and value, plus the newly selected key.
 */
data class SwitchItemState(
    val key: String,
    val value: String,
    val strokeWidth: Int = 1,
    val isSelected: Boolean = false,
    val onValueChange: (previousSelectedItemKey: String, previousSelectedItemValue: String, newSelectedItemKey: String) -> Unit
)
