/*
 * View state whose overridden items are also passed to the AdapterViewState base constructor. It
 * adds a span limit, pull-to-refresh visibility and a loading page that defaults to 0.
 */
package com.peltatro.categories.single_category

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class SingleCategoryViewState(
    override val items: List<BaseAdapterItem>,
    val maxSpan: Int,
    val loadingPage: Int = 0,
    val isPullToRefreshVisible: Boolean
): AdapterViewState(items)
