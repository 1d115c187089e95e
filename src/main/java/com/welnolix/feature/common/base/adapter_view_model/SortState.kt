/*
 * A data class that serves as view-model State and holds one list of adapter items.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class SortState(val items: List<BaseAdapterItem>) : State
