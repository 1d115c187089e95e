/*
 * Opens the sort bottom sheet with the current sort data and a callback that sends the chosen sort
 * back to the model's onSortApplyClick.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.sort.SortDataCallBackData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.sortBottomSheetEffect(
    event: Event, model: BaseWidgetAdapterViewModel<*>
) {
    // The request code comes from VM_KEY in the model's screen bundle and falls back to an empty
    // string when that key is absent.
    emit(
        NavigationTo(
            "SORT_BOTTOM_SHEET", bundleOf(
                "EXTRA_DATA" to SortDataCallBackData(
                    true,
                    false,
                    (event as OnSortClick).data,
                    SortApplyClickReference(model)
                ),
                "EXTRA_APP_BUS_REQUEST_CODE" to model.screenBundle.getString("VM_KEY", "")
            )
        )
    )
}
