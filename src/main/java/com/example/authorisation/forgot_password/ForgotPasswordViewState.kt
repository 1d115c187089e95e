/*
 * Describes one rendered state of the forgot-password screen for a view built from adapter items.
 */
package com.example.authorisation.forgot_password

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

/**
 * The items list is overridden here and also passed to the AdapterViewState constructor.
 */
data class ForgotPasswordViewState(
    val toolbarItem: BaseToolbarItem,
    val buttonItem: ButtonItem,
    override val items: List<BaseAdapterItem>
) : AdapterViewState(items)
