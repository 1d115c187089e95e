package com.welnolix.models.authorisation

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.welnolix.models.category.CustomAttribute
import kotlinx.parcelize.Parcelize

/**
 * The shop's customer (V1/customers/me). Parcelable, for it travels in Bundles under
 * EXTRA_CUSTOMER, and stored as JSON under the same preference key.
 */
@Parcelize
data class Customer(
    @SerializedName("id")
    val id: Int,
    @SerializedName("email")
    val email: String,
    @SerializedName("firstname")
    val firstname: String?,
    @SerializedName("lastname")
    val lastname: String?,
    @SerializedName("dob")
    val dob: String?,
    @SerializedName("custom_attributes")
    val customAttributes: List<CustomAttribute>?,
    /** Whether the phone is verified: the shop tells it in customers/me's x-verified-phone header. */
    val isVerified: Boolean = false,
) : Parcelable {

    /**
     * The "phone" custom attribute (the one registration sends), or "" when there is none.
     */
    val phoneNumber: String
        get() = customAttributes?.find { it.attributeCode == "phone" }?.value ?: ""
}
