/*
 * Describes a file to send: its base64-encoded contents, its type and its name, each under an
 * explicit JSON key.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class FileInfoPost(
    @SerializedName("base64_encoded_data")
    val encodedData: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("name")
    val name: String
)
