/*
 * Holds a title and a list of contact items, and can be passed as an Android Parcelable.
 */
package com.welnolix.compose.need_help

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactBottomSheetData(
    val title: String,
    val contactItems: List<ContactItem>,
) : Parcelable
