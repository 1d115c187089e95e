/*
 * Opens the main deal options bottom sheet for a product option click, wrapping the clicked item's
 * data in BaseBottomSheetData under EXTRA_DATA.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.mainDealOptionsEffect(event: Event) {
    // The event must be an OnMainProductOptionClick; any other type fails the cast before anything
    // is emitted.
    emit(
        NavigationTo(
            "MainDealOptionsBottomSheet", bundleOf(
                "EXTRA_DATA" to BaseBottomSheetData(
                    item = (event as OnMainProductOptionClick).data
                )
            )
        )
    )
}
