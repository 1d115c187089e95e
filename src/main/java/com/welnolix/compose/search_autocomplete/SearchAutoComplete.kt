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
            ComposableSingletonsLayouts.itemImageComposable,
            ComposableSingletonsLayouts.itemTitle,
            ComposableSingletonsLayouts.itemDiscount,
            ComposableSingletonsLayouts.itemOldPrice,
            ComposableSingletonsLayouts.itemPrice,
            ComposableSingletonsLayouts.itemTimer,
            ComposableSingletonsLayouts.itemDisabled
        )
    }
) {
    layout(position, onItemClick, searchAutocompleteItem)
}
