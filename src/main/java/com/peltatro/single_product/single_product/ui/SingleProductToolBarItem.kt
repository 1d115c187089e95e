/*
 * Toolbar description with a title, back action and share action, where the title, back callback
 * and back visibility are passed on to BaseToolbarItem.
 */
package com.peltatro.single_product.single_product.ui

import com.welnolix.compose.toolbar.BaseToolbarItem

data class SingleProductToolBarItem(
    override val title: String,
    override val onBackClick: () -> Unit = {},
    val onShareClick: () -> Unit = {},
    override val isBackVisible: Boolean,
    val isShareVisible: Boolean
) : BaseToolbarItem(
    title = title,
    onBackClick = onBackClick,
    isBackVisible = isBackVisible
)
