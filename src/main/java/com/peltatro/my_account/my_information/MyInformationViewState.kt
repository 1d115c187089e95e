/*
 * Immutable screen state that bundles a toolbar, a button and the adapter rows; items is also
 * handed to the AdapterViewState base constructor.
 */
package com.peltatro.my_account.my_information

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class MyInformationViewState(
    val toolbarItem: BaseToolbarItem,
    val buttonItem: ButtonItem,
    override val items: List<BaseAdapterItem>
) : AdapterViewState(items)
