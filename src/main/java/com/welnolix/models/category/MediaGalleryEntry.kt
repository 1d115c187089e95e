/*
 * Gson model for one media gallery item, with a shortcut property that reaches into nested
 * extension data for a video link.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

/**
 * videoUrl uses safe calls, so it is null when extensionAttributes or its videoContent is absent;
 * it has no backing field, so Gson and equals ignore it.
 */
data class MediaGalleryEntry(
    @SerializedName("disabled") val disabled: Boolean,
    @SerializedName("file") val file: String,
    @SerializedName("id") val id: Int,
    @SerializedName("label") val label: String?,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("position") val position: Int,
    @SerializedName("types") val types: List<String>,
    @SerializedName("extension_attributes") val extensionAttributes: MediaExtensionAttributes?
) {
    // Helper property to get the video URL directly
    val videoUrl: String?
        get() = extensionAttributes?.videoContent?.videoUrl
}
