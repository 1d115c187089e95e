/*
 * Wraps one customer email, serialized under the customer_email JSON key.
 */
package com.welnolix.notify_me

import com.google.gson.annotations.SerializedName

data class SubscribePost(
        @SerializedName("customer_email") val customerEmail: String
)
