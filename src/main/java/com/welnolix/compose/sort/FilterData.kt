/*
 * Parcelable filter entry holding only a label, generated by @Parcelize.
 */
package com.welnolix.compose.sort

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterData(val label: String) : Parcelable
