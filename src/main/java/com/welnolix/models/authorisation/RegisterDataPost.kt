/*
 * Customer details for a request body. Gson is told to use snake_case names for the nested
 * extension attributes and the custom attribute list, while gender may be null.
 */
package com.welnolix.models.authorisation

import com.google.gson.annotations.SerializedName
import com.welnolix.models.category.CustomAttribute

data class RegisterDataPost(
    val email: String,
    val firstname: String,
    val lastname: String,
    val dob: String,
    val gender: Int?,
    @SerializedName("extension_attributes")
    val extensionAttributes: ExtensionAttributes,
    @SerializedName("custom_attributes")
    val customAttributes: List<CustomAttribute>
)
