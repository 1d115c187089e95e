/*
 * Holds numeric limits, on/off flags and string identifiers read from JSON, with each property
 * bound to a snake_case key through Gson's SerializedName so the Kotlin names can differ from the
 * keys.
 */
package com.welnolix.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Every property is a read-only val with no default and no check, so paired limits such as the
 * phone number minimum and maximum are kept exactly as the JSON gives them.
 */
data class AppSettings(
    @SerializedName("password_min_groups")
    val passwordMinGroups: Int,

    @SerializedName("password_min_length")
    val passwordMinLength: Int,

    @SerializedName("phone_number_min_length")
    val phoneNumberMinLength: Int,

    @SerializedName("phone_number_max_length")
    val phoneNumberMaxLength: Int,

    @SerializedName("phone_number_is_kuwait_only")
    val phoneNumberIsKuwaitOnly: Boolean,

    @SerializedName("customer_dob_is_mandatory")
    val customerDobIsMandatory: Boolean,

    @SerializedName("customer_min_age")
    val customerMinAge: Int,

    @SerializedName("stock_threshold_qty")
    val stockThreshold: Int,

    @SerializedName("ar_store_id")
    val arStoreId: String,

    @SerializedName("en_store_id")
    val enStoreId: String,

    @SerializedName("app_link_android")
    val appLinkAndroid: String,

    @SerializedName("sms_verification_enabled")
    val smsVerificationEnabled: Boolean,

    @SerializedName("sms_verification_code_length")
    val smsVerificationCodeLength: Int,

    @SerializedName("show_web_view_in_mobile_apps")
    val showWebViewInMobileApps: Boolean
)
