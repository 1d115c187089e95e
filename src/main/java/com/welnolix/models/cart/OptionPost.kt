/*
 * Carries one option id and value under snake_case keys, with extension attributes that may be
 * null.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class OptionPost(
    @SerializedName("option_id")
    val optionId: String,
    @SerializedName("option_value")
    val optionValue: String,
    @SerializedName("extension_attributes")
    val extensionAttributesPost: ExtensionOptionAttributePost?
)
