/*
 * Same shape as MarginsAndPadding: a Margin and a Padding read from the margin and padding keys.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

data class MarginsAndPaddingX(

    @SerializedName("margin")
    val margin: Margin,

    @SerializedName("padding")
    val padding: Padding

)
