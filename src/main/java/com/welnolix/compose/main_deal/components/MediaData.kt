/*
 * Parcelable record tying a key to an image and optional video.
 */
package com.welnolix.compose.main_deal.components

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaData(
    val key: String,
    val image: ImageData,
    val video: VideoData?
): Parcelable
