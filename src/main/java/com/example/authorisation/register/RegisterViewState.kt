/*
 * Bundles a toolbar item and a button item with adapter rows; items overrides the parent property
 * and is also passed to AdapterViewState's constructor.
 */
package com.example.authorisation.register

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class RegisterViewState(
    val toolbarItem: BaseToolbarItem,
    val buttonItem: ButtonItem,
    override val items: List<BaseAdapterItem>,
) : AdapterViewState(items)
