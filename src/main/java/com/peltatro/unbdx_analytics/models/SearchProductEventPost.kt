/*
 * Holds one product event keyed by pid for Gson; visitType and uf are written as visit_type and
 * _uf, and uf, ver, url and referrer default to empty strings.
 */
package com.peltatro.unbdx_analytics.models

import com.google.gson.annotations.SerializedName

data class SearchProductEventPost(val pid: String,
                                  @SerializedName("visit_type")
                                  val visitType: String,
                                  val visitId: String,
                                  @SerializedName("_uf")
                                  val uf: String = "",
                                  val ver: String = "",
                                  val url: String = "",
                                  val referrer: String = "",)
