/*
 * Wraps a list of adapter items so it can be passed as a State value.
 */
package com.welnolix.feature.common.bottom_sheets.configurable_product

import com.welnolix.arthas.view_model.State
import com.welnolix.compose.adapter.BaseAdapterItem

data class WidgetList(
    val list: List<BaseAdapterItem>
) : State
