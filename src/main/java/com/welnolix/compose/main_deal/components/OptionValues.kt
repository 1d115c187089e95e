/*
 * Parcelable data for one selectable option value; defaults make it unselected, unlinked, without
 * price or error, quantity one.
 */
package com.welnolix.compose.main_deal.components

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import android.os.Parcelable

@Parcelize
data class OptionValues(
    val id: Long,
    val value: String,
    val colorHash: String? = null,
    val isSelected: Boolean = false,
    val linkedTo: List<Long> = emptyList(),
    val errorMessage: @RawValue Any? = null,
    val price: Double? = null,
    val displayPrice: String? = null,
    val quantity: Int = 1
) : Parcelable
