/*
 * Pairs a text value with an untyped argument list, mapped by Gson.
 */
package com.welnolix.notify_me

import com.google.gson.annotations.SerializedName

data class NotifyMe(
        @SerializedName("arguments")
        val arguments: List<Any>,
        @SerializedName("text")
        val text: String
)
