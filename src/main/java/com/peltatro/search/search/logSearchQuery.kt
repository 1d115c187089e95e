package com.peltatro.search.search

import com.peltatro.unbdx_analytics.Unbdx

internal suspend fun SearchVM.logSearchQuery() {
    // A missing "q" key logs an empty query.
    val query = queryMap["q"] ?: ""
    Unbdx.logSearchEvent(query)
}
