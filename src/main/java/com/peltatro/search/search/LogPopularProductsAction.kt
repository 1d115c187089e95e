/*
 * Reports a clicked autocomplete product to analytics with the current query, the item's sku and
 * its clicked position.
 */
package com.peltatro.search.search

import com.welnolix.arthas.view_model.Event
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteItem
import com.peltatro.unbdx_analytics.Unbdx

class LogPopularProductsAction(private val vm: SearchVM,private val item: BaseAdapterItem,private val event: Event) {
    suspend fun invoke() = with(vm) {
        // A missing "q" query entry is sent as an empty string.
        queryMap["q"].orEmpty().let { Unbdx.logPopularProducts(it,(item as SearchAutoCompleteItem).item.sku, (event as OnAutoCompleteClick).position) }
    }
}
