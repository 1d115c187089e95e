/*
 * Holds one search-query event for Gson; query, visitType and visitId must be passed, and
 * visitType and uf are written under the keys visit_type and _uf.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

data class SearchQueryEventPost(val query: String,
                                @SerializedName("visit_type")
                                val visitType: String,
                                val visitId: String,
                                @SerializedName("_uf")
                                val uf: String = "",
                                val ver: String = "",
                                val url: String = "",
                                val referrer: String = "",)
