/*
 * Holds a video URL and its play icon value, made Parcelable through @Parcelize.
 */
package com.welnolix.compose.main_deal.components

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoData(
    val videoUrl: String,
    val playIcon: Int,
) : Parcelable
