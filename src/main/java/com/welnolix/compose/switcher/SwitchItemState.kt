package com.welnolix.compose.switcher

/**
 * onValueChange gets the tapped state's value, the switcher's key and the tapped state's key.
 */
data class SwitchItemState(
    val key: String,
    val value: String,
    val strokeWidth: Int = 1,
    val isSelected: Boolean = false,
    val onValueChange: (value: String, key: String, childKey: String) -> Unit
)
