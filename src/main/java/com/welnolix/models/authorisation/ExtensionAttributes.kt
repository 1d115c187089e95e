/*
 * Carries a subscription flag that Gson reads and writes as is_subscribed and Android can parcel.
 */
package com.welnolix.models.authorisation

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtensionAttributes(
    @SerializedName("is_subscribed")
    val isSubscribed: Boolean
): Parcelable
