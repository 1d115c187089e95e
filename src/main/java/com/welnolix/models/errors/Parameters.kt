/*
 * Gson model for the error parameters object, holding one fieldName string.
 */
package com.welnolix.models.errors

import com.google.gson.annotations.SerializedName

data class Parameters(
    @SerializedName("fieldName")
    val fieldName: String,
)
