/*
 * Parcelable data for one contact entry; link defaults to empty and darkModeIconDisable to true.
 */
package com.welnolix.compose.need_help

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContactItem(val key: String, val type: ContactType, val title: String,
                       val icon: Int, val value: String, val link: String = "", val darkModeIconDisable: Boolean = true) : Parcelable
