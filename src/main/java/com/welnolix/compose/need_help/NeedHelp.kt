/*
 * Shows a need-help widget: a full-width box, padded on top by the data's own value, hosts a
 * swappable layout and hands it the bottom-sheet callback unchanged.
 */
package com.welnolix.compose.need_help

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welnolix.compose.need_help.layouts.NeedHelpLayout

const val NEED_HELP_BOTTOM_SHEET = "NEED_HELP"

const val TYPE_NEED_HELP_WIDGET = "TYPE_NEED_HELP_WIDGET"

/**
 * The layout slot defaults to NeedHelpLayout, and callers can swap it while keeping
 * the outer box.
 */
@Composable
fun NeedHelpWidget(
    data: NeedHelpData,
    layout: @Composable (
        widgetData: NeedHelpData,
        triggerBottomSheet: (bottomSheetData: ContactBottomSheetData) -> Unit,
    ) -> Unit =  { widgetData, triggerBottomSheet ->
            NeedHelpLayout(data = widgetData, triggerBottomSheet)
        },
    triggerBottomSheet: (bottomSheetData: ContactBottomSheetData) -> Unit
) {
    // Side insets stay fixed at 8 dp; only the top inset follows the data.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 8.dp, top = data.topPadding, end = 8.dp)) {
        // The layout gets the same data and callback, so it alone decides when a contact sheet
        // opens.
        layout.invoke(data, triggerBottomSheet)
    }
}
