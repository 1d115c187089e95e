/*
 * Implements search by passing calls straight to RestInterface, adding nothing but a fixed
 * autosuggest page size.
 */
package com.welnolix.interactors.search

import com.welnolix.RestInterface
import com.welnolix.models.search.SearchData

class SearchInteractorImpl(val restInterface: RestInterface) : SearchInteractor {

    override suspend fun search(query: Map<String, String>): SearchData? {
        return restInterface.search(query)
    }

    override suspend fun autosuggest(query: String): SearchData? {
        // Every autosuggest request asks for PAGE_SIZE_AUTO_SUGGEST results, so this is 8 for each
        // query.
        return restInterface.autosuggest(query, PAGE_SIZE_AUTO_SUGGEST)
    }

    /**
     * Key names and the autosuggest size; search itself sends the caller's map unchanged.
     */
    companion object {
        const val PARAM_QUERY = "q"
        const val PARAM_SORT = "sort"
        const val PARAM_ORDER = "order"
        const val PARAM_PAGE_SIZE = "pageSize"
        const val PARAM_CURRENT_PAGE = "currentPage"
        const val PAGE_SIZE_AUTO_SUGGEST = 8
    }
}
