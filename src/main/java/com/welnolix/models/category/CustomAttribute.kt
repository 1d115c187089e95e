/*
 * Carries one attribute code and its value, both non-null strings read by Gson.
 */
package com.welnolix.models.category

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable write and read code, so instances can go into a Bundle.
 */
@Parcelize
data class CustomAttribute(
    @SerializedName("attribute_code")
    val attributeCode: String,
    @SerializedName("value")
    val value: String
) : Parcelable
