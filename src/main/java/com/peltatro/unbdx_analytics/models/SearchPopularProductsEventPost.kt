/*
 * Holds one popular-product search event for Gson, where annotated fields use the keys given in
 * @SerializedName (such as unbxdprank or _uf) and the others, such as visitId, keep their Kotlin
 * names.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

/**
 * Six values must be passed; uf, ver, url and referrer default to empty strings, so a call that
 * leaves them out still writes those keys with empty values.
 */
data class SearchPopularProductsEventPost(val query: String,
                                          val pid: String,
                                          @SerializedName("autosuggest_type")
                                          val autoSuggestType: String,
                                          @SerializedName("unbxdprank")
                                          val unbxdPRank: String,
                                          @SerializedName("internal_query")
                                          val internalQuery: String,
                                          @SerializedName("visit_type")
                                          val visitType: String,
                                          val visitId: String,
                                          @SerializedName("_uf")
                                          val uf: String = "",
                                          val ver: String = "",
                                          val url: String = "",
                                          val referrer: String = "",)
