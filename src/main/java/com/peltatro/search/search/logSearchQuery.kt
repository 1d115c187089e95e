package com.peltatro.search.search

import com.peltatro.unbdx_analytics.Unbdx

internal suspend fun SearchVM.logSearchQuery() {
    // A missing "q" key logs an empty query; a non-String value throws on the cast.
    val query = (queryMap["q"] ?: "") as String
    Unbdx.logSearchEvent(query)
}
