/*
 * Event wrapping one SortDataBottomSheet value; data-class equality and hashing follow that value.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.sort.SortDataBottomSheet

data class OnSortClick(val data: SortDataBottomSheet) : Event
