/*
 * Search visit event serialized by Gson; visitType and uf use explicit JSON keys, while the other
 * fields keep their names and default to empty strings.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

internal data class SearchVisitEventPost(
    @SerializedName("visit_type")
    val visitType: String,
    val visitId: String,
    @SerializedName("_uf")
    val uf: String = "",
    val ver: String = "",
    val url: String = "",
    val referrer: String = ""
)
