/*
 * Parcelable image holding a url, a thumbnail and an optional colorId that defaults to null.
 */
package com.welnolix.compose.main_deal.components

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageData(
    val url: String,
    val thumbnail: String,
    val colorId: Long? = null,
) : Parcelable
