/*
 * Immutable search screen state that combines toolbar, query text, clear-button flag, threshold
 * and adapter items.
 */
package com.peltatro.search.search

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class SearchViewState(
    val toolbarItem: BaseToolbarItem,
    val searchWord: String,
    val isClearVisible: Boolean,
    val threshold: Int,
    override val items: List<BaseAdapterItem>,
    val loadingPage: Int = 0,
) : AdapterViewState(items)
