/*
 * Toolbar data passed on to BaseToolbarItem; the back action defaults to a no-op.
 */
package com.peltatro.web_view.web_view.ui

import com.welnolix.compose.toolbar.BaseToolbarItem

data class WebViewToolBarItem(
    override val title: String,
    override val onBackClick: () -> Unit = {},
    override val isBackVisible: Boolean,
) : BaseToolbarItem(
    title, onBackClick, isBackVisible
)
