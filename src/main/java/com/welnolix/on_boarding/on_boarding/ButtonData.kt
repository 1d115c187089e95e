/*
 * Describes one button's label and whether it shows; hidden by default.
 */
package com.welnolix.on_boarding.on_boarding

data class ButtonData(
    val label: String = "",
    val isVisible: Boolean = false,
)
