/*
 * Opens the need-help bottom sheet for a need-help click, passing the event's data inside
 * BaseBottomSheetData under EXTRA_DATA.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.needHelpEffect(event: Event) {
    // The two flags are passed by position ahead of the data, and the cast requires an
    // OnNeedHelpClick event.
    emit(
        NavigationTo(
            "NEED_HELP_BOTTOM_SHEET", bundleOf(
                "EXTRA_DATA" to BaseBottomSheetData(
                    true,
                    false,
                    (event as OnNeedHelpClick).data
                )
            )
        )
    )
}
