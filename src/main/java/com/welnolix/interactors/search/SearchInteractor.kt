/*
 * Declares search operations: a full search from a parameter map, and autosuggest.
 */
package com.welnolix.interactors.search

import com.welnolix.models.search.SearchData

interface SearchInteractor {

    suspend fun search(query: Map<String, String>): SearchData?

    suspend fun autosuggest(query: String): SearchData?
}
