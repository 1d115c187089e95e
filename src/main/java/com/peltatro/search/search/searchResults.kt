/*
 * Runs one search with queryMap and emits its single result.
 */
package com.peltatro.search.search

import com.welnolix.models.search.SearchData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun SearchVM.searchResults(): Flow<SearchData> =
    flowOf(searchInteractor.search(queryMap)!!)
