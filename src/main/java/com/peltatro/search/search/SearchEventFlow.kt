/*
 * Builds the search screen's widget list for an autocomplete event and emits it to the collector.
 * When the typed word reaches the state's threshold length, it requests suggestions through
 * handleRequest, logs the search, and turns each suggestion into an autocomplete item after a
 * leading spacer, followed by a view-all button. Empty results emit the empty state instead, and
 * failures show a snackbar. Shorter words list the current category's children as category items.
 */
package com.peltatro.search.search

import androidx.compose.ui.unit.dp

import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.search_autocomplete.SearchAutoCompleteItem
import com.welnolix.compose.search_categories.SearchCategoryItem
import com.welnolix.compose.ugly_button.UglyButtonItem
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.mappers.toProductItem
import com.welnolix.feature.common.utils.mappers.toSearchCategoryData
import com.welnolix.search.R
import com.peltatro.unbdx_analytics.Unbdx

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class SearchEventFlow(private val event: Event,private val vm: SearchVM) {
    suspend fun invoke(collector: FlowCollector<StateOrEffect>) = with(vm) {
        when {
            // For example, with a threshold of 3, "sh" takes the category branch and "sho" fetches
            // suggestions.
            vm.viewState.value.state.threshold.let { threshold ->
                (event as OnAutocomplete).searchWord.length >= threshold
            } -> {
                // The autosuggest result is force-unwrapped, so a null response throws
                // NullPointerException inside the request lambda.
                collector.handleRequest(
                    { flowOf(searchInteractor.autosuggest((event as OnAutocomplete).searchWord)!!) },
                    { it ->
                        logAnalytics {
                            // The logged query comes from queryMap, not from the typed word; a
                            // missing "q" logs an empty string.
                            queryMap["q"].orEmpty().let { Unbdx.logSearchEvent(it) }
                        }
                        val widgets = mutableListOf<BaseAdapterItem>()
                        widgets.add(Spacer("TYPE_SPACER", 2, 2, 0.1.dp))
                        with(it.items) {
                            // Each key joins sku, deal end time and list index, so a repeated sku
                            // still gets a distinct key.
                            mapIndexed { index, entity ->
                                SearchAutoCompleteItem(
                                    key = entity.sku + entity.dealEndTime + index,
                                    item = entity.toProductItem(
                                        entity.sku,
                                        resources,
                                        vm.sharedPrefsInteractor.getStockThreshold(),
                                        cartManager = cartManager),
                                    true,
                                    2,
                                    2
                                )
                            }.let {widgets.addAll(it) }
                        }
                        if (it.items.isNotEmpty()) {
                            // Its click calls the view model's onViewAllClick.
                            UglyButtonItem(
                                    key = "UglyButtonWidget",
                                    text = resources.getString(R.string.view_all_result).uppercase(Locale.getDefault()),
                                    onButtonClick = vm::onViewAllClick,
                                    2,
                                    2
                            ).let { widgets.add(element = it) }
                        }
                        // With no suggestions, the empty state is emitted instead of the built
                        // widgets, so the spacer is dropped too.
                        if (it.items.isEmpty()) collector.emit(WidgetList(getEmptyState(), 0))
                        else collector.emit(WidgetList(widgets, 0))
                    },
                    { it.snack() },
                )
            }
            else -> {
                // Search word is shorter than the threshold: list the category's children instead
                val widgets = mutableListOf<BaseAdapterItem>()
                widgets.add(Spacer("TYPE_SPACER", 2, 2, 0.1.dp))
                // category must be set here or the !! throws; each child becomes one item keyed by
                // its id.
                widgets.addAll(category!!.childrenData.map {
                    SearchCategoryItem(
                        key = "TYPE_SEARCH_CATEGORY_WIDGET" + it.id,
                        data = it.toSearchCategoryData(resources),
                        onItemClick = vm::onCategoryClick,
                        2,
                        2
                    )
                })
                collector.emit(WidgetList(widgets, 0))
            }
        }
    }
}
