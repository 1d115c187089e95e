package com.welnolix.compose.search_autocomplete

import androidx.compose.runtime.Composable
import com.welnolix.compose.search_autocomplete.layouts.BaseSearchAutoCompleteLayout
import com.welnolix.compose.search_autocomplete.layouts.ComposableSingletonsLayouts

const val TYPE_SEARCH_AUTOCOMPLETE_WIDGET = "TYPE_SEARCH_AUTOCOMPLETE_WIDGET"

/**
 * The layout slot lets callers replace how the item is drawn. The default forwards position,
 * onItemClick and the item unchanged to BaseSearchAutoCompleteLayout, with the shared slot
 * contents.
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
        BaseSearchAutoCompleteLayout(
            position, onItemClick, searchAutocompleteItem,
            ComposableSingletonsLayouts.`lambda-1`,
            ComposableSingletonsLayouts.`lambda-2`,
            ComposableSingletonsLayouts.`lambda-3`,
            ComposableSingletonsLayouts.`lambda-4`,
            ComposableSingletonsLayouts.`lambda-5`,
            ComposableSingletonsLayouts.`lambda-6`,
            ComposableSingletonsLayouts.`lambda-7`
        )
    }
) {
    layout(position, onItemClick, searchAutocompleteItem)
}
