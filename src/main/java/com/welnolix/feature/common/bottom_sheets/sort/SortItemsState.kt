/*
 * Partial state whose items replace SortState.sortItems in SortVM.reduce.
 */
package com.welnolix.feature.common.bottom_sheets.sort

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.sort.SortItem

data class SortItemsState(val items: List<SortItem>) : State
