/*
 * Toolbar settings passed unchanged to BaseToolbarItem; by default the back button and separator
 * show and a back click does nothing.
 */
package com.peltatro.single_product.gallery

import com.welnolix.compose.toolbar.BaseToolbarItem

data class ToolbarItem(
    override val title: String,
    override val onBackClick: () -> Unit = {},
    override val isBackVisible: Boolean = true,
    override val isSeparatorVisible: Boolean = true,
    ) : BaseToolbarItem(title, onBackClick, isBackVisible, isSeparatorVisible)
