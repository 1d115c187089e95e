package com.welnolix.models.authorisation

import com.google.gson.annotations.SerializedName

/**
 * The body of V1/customers (customer and password) and of V1/social-register (customer, the
 * provider's id token and its type); Gson leaves the null fields out.
 */
data class CustomerPost(
    @SerializedName("customer")
    val customer: RegisterDataPost,
    @SerializedName("password")
    val password: String?,
    @SerializedName("id_token")
    val tokenId: String?,
    @SerializedName("type")
    val type: String?,
)
