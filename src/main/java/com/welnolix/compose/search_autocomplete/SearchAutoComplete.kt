package com.welnolix.compose.search_autocomplete

import androidx.compose.runtime.Composable
import com.welnolix.compose.search_autocomplete.layouts.BaseSearchAutoCompleteLayout

const val TYPE_SEARCH_AUTOCOMPLETE_WIDGET = "TYPE_SEARCH_AUTOCOMPLETE_WIDGET"

/**
 * The layout slot lets callers replace how the item is drawn. The default forwards position,
 * onItemClick and the item unchanged to BaseSearchAutoCompleteLayout.
 */
@Composable
fun SearchAutoCompleteWidget(
    position: Int,
    onItemClick: (Int) -> Unit,
    searchAutocompleteItem: SearchAutoCompleteItem,
    layout: @Composable (
        position: Int,
        onItemClick: (Int) -> Unit,
        searchAutocompleteItem: SearchAutoCompleteItem
    ) -> Unit = { position, onItemClick, searchAutocompleteItem ->
        BaseSearchAutoCompleteLayout(position, onItemClick, searchAutocompleteItem)
    }
) {
    layout(position, onItemClick, searchAutocompleteItem)
}
