/*
 * Parcelable sort option pairing a label with an integer icon value.
 */
package com.welnolix.compose.sort

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SortData(val label: String, val icon: Int) : Parcelable
