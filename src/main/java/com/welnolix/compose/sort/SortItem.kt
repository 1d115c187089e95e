/*
 * A parcelable sort option: full and short labels, an Int icon, a selection flag and string search
 * parameters.
 */
package com.welnolix.compose.sort

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SortItem(
    val key: String,
    val label: String,
    val shortLabel: String,
    val icon: Int,
    val isSelected: Boolean,
    val searchParams: Map<String, String>
) :Parcelable
