/*
 * Nests a file's details under the JSON key file_info.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class ExtensionOptionAttributePost(
    @SerializedName("file_info")
    val fileInfoPost: FileInfoPost
)
