package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.runtime.Composable
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.badge_strip.BadgeStripWidget
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductItemTimer
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteDisabled
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteImage
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteOldPrice
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompletePrices
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteTitle
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The slot contents of BaseSearchAutoCompleteLayout, each created once in this object and reused
 * by every row.
 */
object ComposableSingletonsLayouts {
    internal val itemImageComposable: @Composable (String, ProductStatusType) -> Unit =
        { imageUrl, statusType -> SearchAutoCompleteImage(imageUrl, statusType) }

    internal val itemTitle: @Composable (String, ProductStatusType) -> Unit =
        { title, statusType -> SearchAutoCompleteTitle(title, statusType) }

    // The strip gets the status flow itself, so it follows status changes on its own, and the
    // default style (the decompiled call's null stood for the default, its $default mask 4).
    internal val itemDiscount: @Composable (BadgeStripList, MutableStateFlow<ProductStatusType>) -> Unit =
        { _stripList, _statusType -> BadgeStripWidget(_stripList, _statusType) }

    internal val itemOldPrice: @Composable (String, ProductStatusType) -> Unit =
        { oldPrice, statusType -> SearchAutoCompleteOldPrice(oldPrice, statusType) }

    internal val itemPrice: @Composable (String, ProductStatusType) -> Unit =
        { price, statusType -> SearchAutoCompletePrices(price, statusType) }

    // The timer keeps ProductItemTimer's default text style.
    internal val itemTimer: @Composable (String, Boolean, ProductStatusType) -> Unit =
        { time, displayDays, statusType -> ProductItemTimer(time, displayDays, statusType) }

    internal val itemDisabled: @Composable (String) -> Unit =
        { SearchAutoCompleteDisabled(it) }
}
