package com.welnolix.models

import com.google.gson.annotations.SerializedName

/**
 * Wraps the widget list (the same shape as SearchData) and, as V1/cmsPageJson sends it, the CMS
 * page's content JSON.
 */
data class HomeData (
        val widgets: List<Widget>,
        @SerializedName("content_json")
        val contentJson: String = ""
)
