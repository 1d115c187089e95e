/*
 * Data class Event wrapping one ConfigurableProductBottomSheetData, so its equality and hashing
 * follow that value.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBottomSheetData

data class OnConfigurableProductClick(val data: ConfigurableProductBottomSheetData) : Event
