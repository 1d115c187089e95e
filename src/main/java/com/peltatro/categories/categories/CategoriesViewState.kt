/*
 * Holds the toolbar item, pager data and single-parent screen settings that together make up the
 * categories screen's State.
 */
package com.peltatro.categories.categories

import com.welnolix.arthas.view_model.State
import com.welnolix.common.compose.pager.PagerData
import com.welnolix.compose.toolbar.BaseToolbarItem

data class CategoriesViewState(
    val toolbarItem: BaseToolbarItem,
    val pagerData: PagerData,
    var singleParentScreen: SingleParentScreen,
) : State
