/*
 * Carries a sort bottom sheet's settings to BaseBottomSheetData, with the close and save buttons
 * shown by default.
 */
package com.welnolix.compose.sort

import com.welnolix.compose.main_deal.bottom_sheets.layout.BaseBottomSheetData
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class SortDataCallBackData(
    override val isCloseVisible: Boolean = true,
    override val isSaveVisible: Boolean = true,
    override val item: @RawValue Any,
    val onApplyClick: (SortItem, List<SortItem>) -> Unit,
): BaseBottomSheetData(isCloseVisible, isSaveVisible, item)
