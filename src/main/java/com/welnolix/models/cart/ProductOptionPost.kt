/*
 * Wraps extension attributes under the JSON key extension_attributes for Gson.
 */
package com.welnolix.models.cart

import com.google.gson.annotations.SerializedName

data class ProductOptionPost(
    @SerializedName("extension_attributes")
    val extensionAttributes: ExtensionAttributesPost
)
