/*
 * Fills a LazyColumn with one SortItemRow per entry in SortState.sortItems and sends each row's
 * clicks to SortVM.onClickItem.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.welnolix.compose.sort.SortItem
import com.welnolix.compose.sort.bottom_sheets.layout.SortItemRow
import com.welnolix.feature.common.bottom_sheets.sort.SortState
import com.welnolix.feature.common.bottom_sheets.sort.SortVM

internal class SortItemsList(
    private val state: SortState,
    private val viewModel: SortVM,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumnContainer: LazyListScope) {
        // The state was captured at construction, so this reads the list from that SortState
        // instance only.
        val items: List<SortItem> = state.sortItems
        with(lazyColumnContainer) {
            // Keying by item.key keeps row identity stable across reorders; keys must be unique,
            // because duplicate keys make the lazy list throw.
            itemsIndexed(items = items, key = { _, item -> item.key }) { index, item ->
                SortItemRow(
                    index,
                    item,
                    viewModel::onClickItem,
                )
            }
        }
    }
}
