/*
 * Event carrying the tapped row's list index, consumed by SortVM.
 */
package com.welnolix.feature.common.bottom_sheets.sort

import com.welnolix.arthas.view_model.Event

data class OnClickItem(val position: Int) : Event
