/*
 * Data class holding a list of adapter items and passing that same list up to AdapterViewState.
 */
package com.peltatro.my_account.my_account

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class MyAccountViewState(
    override val items: List<BaseAdapterItem>,
) : AdapterViewState(items = items)
