/*
 * Holds the autosuggest details of an analytics event as nullable strings, which Gson writes under
 * the snake_case keys given in each @SerializedName annotation.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

data class AutoSuggestData(
    val pid: String?,
    @SerializedName("unbxdprank")
    val unbxdprank: String?,
    @SerializedName("autosuggest_type")
    val autosuggestType: String?,
    @SerializedName("autosuggest_data")
    val autoSuggestData: String?,
    @SerializedName("autosuggest_suggestion")
    val autosuggestSuggestion: String?,
    @SerializedName("field_name")
    val fieldName: String?,
    @SerializedName("field_value")
    val fieldValue: String?,
    @SerializedName("src_field")
    val srcField: String?,
    @SerializedName("internal_query")
    val internalQuery: String?
)
