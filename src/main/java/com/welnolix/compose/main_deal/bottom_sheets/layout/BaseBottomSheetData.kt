package com.welnolix.compose.main_deal.bottom_sheets.layout

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * item is typed Any, so parcelling only succeeds when it holds a value that Parcel can write.
 */
@Parcelize
open class BaseBottomSheetData(
    val isCloseVisible: Boolean = true,
    val isSaveVisible: Boolean = true,
    val item: Any
) : Parcelable
