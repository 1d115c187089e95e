/*
 * Holds the reset-password screen's toolbar, button and sub-header together with its list of
 * adapter items.
 */
package com.example.authorisation.reset_password

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

/**
 * items overrides the base property and is also passed to AdapterViewState's constructor, so both
 * refer to the same list.
 */
data class ResetPasswordViewState(
    val toolbarItem: BaseToolbarItem,
    val buttonItem: ButtonItem,
    val subHeader: String,
    override val items: List<BaseAdapterItem>
) : AdapterViewState(items)
