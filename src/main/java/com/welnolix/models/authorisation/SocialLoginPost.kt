/*
 * Pairs a login type with an ID token, written by Gson as type and id_token.
 */
package com.welnolix.models.authorisation

import com.google.gson.annotations.SerializedName

data class SocialLoginPost(
    @SerializedName("type")
    val type: String,
    @SerializedName("id_token")
    val tokenId: String,
)
