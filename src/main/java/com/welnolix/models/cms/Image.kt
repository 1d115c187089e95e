/*
 * Gson model of an image entry, with each property read from the JSON key of the same name.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

data class Image(

    @SerializedName("name")
    val name: String,

    @SerializedName("size")
    val size: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("url")
    val url: String


)
