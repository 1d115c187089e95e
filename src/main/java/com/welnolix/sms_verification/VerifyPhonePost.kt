package com.welnolix.sms_verification

import com.google.gson.annotations.SerializedName

/**
 * The body of the phone-verification calls: the phone number being verified.
 */
data class VerifyPhonePost(
    @SerializedName("phone")
    val phone: String
)
