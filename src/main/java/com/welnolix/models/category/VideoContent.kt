/*
 * Gson holder for one optional video URL, null when absent.
 */
package com.welnolix.models.category

import com.google.gson.annotations.SerializedName

data class VideoContent(
    @SerializedName("video_url")
    val videoUrl: String?
)
