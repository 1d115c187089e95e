/*
 * Gson model of image metadata, with the same name, size, type and url keys as Image plus an id
 * and a previewType.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

data class ImageData(

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("previewType")
    val previewType: String,

    @SerializedName("size")
    val size: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("url")
    val url: String

)
