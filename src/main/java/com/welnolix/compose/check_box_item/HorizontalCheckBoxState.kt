/*
 * Bundles a checkbox's selection flag, change callback and the drawable shown for each state.
 */
package com.welnolix.compose.check_box_item

import com.welnolix.compose.R

/**
 * Only onValueChange lacks a default, so every caller must supply it.
 */
data class HorizontalCheckBoxState(
    val isSelected: Boolean = false,
    val onValueChange: (Any, String, String) -> Unit,
    val unselectedIcon: Int = R.drawable.ic_check_box_outline,
    val selectedIcon: Int = R.drawable.ic_check_box
)
