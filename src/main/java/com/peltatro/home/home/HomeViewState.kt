/*
 * Holds what the home screen draws: adapter items, maximum span, the page being loaded (zero by
 * default), pull-to-refresh visibility and a toolbar click callback.
 */
package com.peltatro.home.home

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class HomeViewState(
    override val items: List<BaseAdapterItem>,
    val maxSpan: Int,
    val loadingPage: Int = 0,
    val onToolbarClick: () -> Unit,
    val isPullToRefreshVisible: Boolean,
) : AdapterViewState(items)
