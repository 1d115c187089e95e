/*
 * Holds the toolbar's title, back-click callback and visibility flags.
 */
package com.welnolix.compose.toolbar

open class BaseToolbarItem(
    open val title: String,
    open val onBackClick: () -> Unit = {},
    open val isBackVisible: Boolean = true,
    open val isSeparatorVisible: Boolean = true
)
