/*
 * Event pairing one SortItem with a list of SortItem values, both fixed when it is constructed.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.sort.SortItem

data class OnSortApplyClick(val data: SortItem, val list: List<SortItem>) : Event
