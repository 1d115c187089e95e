/*
 * Gson model for a push token payload that maps snake_case JSON keys such as new_token_id onto
 * camelCase properties; only the old token id may be null.
 */
package com.welnolix.models.push_token

import com.google.gson.annotations.SerializedName

data class PushTokenPost(
    @SerializedName("channel")
    val channel: String,
    @SerializedName("enabled")
    val enabled: String,
    @SerializedName("new_token_id")
    val newTokenId: String,
    @SerializedName("old_token_id")
    val oldTokenId: String?,
    @SerializedName("store")
    val store: String
)
