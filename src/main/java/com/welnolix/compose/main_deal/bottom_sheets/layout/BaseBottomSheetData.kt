/*
 * Parcelable holder for a bottom sheet's payload, with flags for showing its close and save
 * controls.
 */
package com.welnolix.compose.main_deal.bottom_sheets.layout

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
open class BaseBottomSheetData(
    open val isCloseVisible: Boolean = true,
    open val isSaveVisible: Boolean = true,
    open val item: @RawValue Any
) : Parcelable
