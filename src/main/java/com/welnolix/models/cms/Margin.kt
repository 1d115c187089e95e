package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

/**
 * The four sides of a content element's margin, as the page builder writes them.
 */
data class Margin(
    @SerializedName("top")
    val top: String?,
    @SerializedName("right")
    val right: String?,
    @SerializedName("bottom")
    val bottom: String?,
    @SerializedName("left")
    val left: String?
)
