/*
 * Carries an add-to-cart event for Gson; uf, ver, url and referrer default to empty strings when
 * omitted from the constructor call.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

data class SearchAddToCartEventPost(
    val pid: String,
    val variantId: String?,
    val qty: String,
    @SerializedName("visit_type")
    val visitType: String,
    val visitId: String,
    @SerializedName("_uf")
    val uf: String = "",
    val ver:String = "",
    val url: String = "",
    val referrer:String = "",
)
