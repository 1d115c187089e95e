/*
 * Gson model that pairs the margin and padding objects of one JSON block.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

data class MarginsAndPaddingXX(
    @SerializedName("margin")
    val margin: Margin,
    @SerializedName("padding")
    val padding: Padding
)
