/*
 * Holds the category screen's toolbar, its item list and a default grid span of 3, and hands the
 * items to AdapterViewState.
 */
package com.peltatro.categories.list_category

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class ListCategoryViewState(
    val toolbarItem: BaseToolbarItem,
    val maxSpan: Int = 3,
    override val items: List<BaseAdapterItem>,
) : AdapterViewState(items)
