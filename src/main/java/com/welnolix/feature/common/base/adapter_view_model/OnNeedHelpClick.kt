/*
 * Data class Event carrying one ContactBottomSheetData, compared by that value.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.need_help.ContactBottomSheetData

data class OnNeedHelpClick(val data: ContactBottomSheetData) : Event
