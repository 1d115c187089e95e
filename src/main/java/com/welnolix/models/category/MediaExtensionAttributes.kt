/*
 * Wraps the optional video_content object that Gson reads from a media entry's extension
 * attributes.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class MediaExtensionAttributes(
    @SerializedName("video_content") val videoContent: VideoContent?
)
