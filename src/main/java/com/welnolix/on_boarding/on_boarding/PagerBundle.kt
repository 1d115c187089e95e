/*
 * Holds one pager page's image id, title and description as a Parcelable value.
 */
package com.welnolix.on_boarding.on_boarding

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from the constructor properties.
 */
@Parcelize
data class PagerBundle(val imageId: Int, val title: String, val description: String) : Parcelable
