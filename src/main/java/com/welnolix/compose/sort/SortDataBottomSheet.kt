/*
 * Parcelable sheet data holding a title and SortItem list; @Parcelize requires SortItem to be
 * parcelable.
 */
package com.welnolix.compose.sort

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SortDataBottomSheet(
    val title: String,
    val displaySortItem: List<SortItem>,
) : Parcelable
