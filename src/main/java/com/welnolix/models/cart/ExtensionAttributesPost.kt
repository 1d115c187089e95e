/*
 * Groups configurable and custom option lists under their snake_case JSON keys; either list may be
 * null.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class ExtensionAttributesPost(
    @SerializedName("configurable_item_options") val configurableItemOptions: List<OptionPost>?,
    @SerializedName("custom_options")
    val customOptions: List<OptionPost>?
)
