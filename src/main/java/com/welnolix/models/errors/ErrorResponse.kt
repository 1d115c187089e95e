/*
 * Gson model of an error body, holding a message and optional parameters.
 */
package com.welnolix.models.errors

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("parameters")
    val parameters: Parameters?
)
