/*
 * Carries one event's fields for Gson, nesting an optional AutoSuggestData object under
 * autosuggest_data.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

data class PostData(
    val query: String?,
    val pid: String?,
    val qty: String?,
    val variantId: String?,
    val requestId: String?,
    @SerializedName("visit_type")
    val visitType: String,
    val visitId: String,
    @SerializedName("autosuggest_data")
    val autoSuggestData: AutoSuggestData?
)
