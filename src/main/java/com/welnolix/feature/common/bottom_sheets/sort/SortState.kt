/*
 * Sheet state: close/save visibility, title, uppercase save label and selectable items.
 */
package com.welnolix.feature.common.bottom_sheets.sort

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.sort.SortItem

data class SortState(
    val isCloseVisible: Boolean = true,
    val isSaveVisible: Boolean = true,
    val title: String,
    val saveButton: String,
    val sortItems: List<SortItem>,
) : State
