/*
 * Groups a slider's starting page index with two separate MediaData lists.
 */
package com.welnolix.compose.main_deal.components

data class ImageSliderData(
    val initialPage: Int,
    val displayItems: List<MediaData>,
    val items: List<MediaData>,
)
