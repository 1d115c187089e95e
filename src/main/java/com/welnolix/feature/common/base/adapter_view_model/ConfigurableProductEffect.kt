/*
 * Turns a configurable-product click into navigation to the configurable product bottom sheet,
 * bundling the item's sku, title and quantity under EXTRA_DATA.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.core.os.bundleOf
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.MVI
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.peltatro.unbdx_analytics.Unbdx
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.configurableProductEffect(event: Event) {
    // The event must be an OnConfigurableProductClick; any other type throws here, before anything
    // is logged or emitted.
    val bundle = bundleOf(
        "EXTRA_DATA" to ConfigurableProductCallbackData(
            true, false, ConfigurableProductBundleData(
                (event as OnConfigurableProductClick).data.data.sku,
                event.data.title,
                event.data.data.quantity,
                false
            )
        )
    )
    // Only the exact route string SearchScreen logs the sku; other screens navigate without
    // logging.
    if (MVI.currentScreenRoute == "SearchScreen") {
        Unbdx.logSearchProductClick(event.data.data.sku)
    }
    emit(
        NavigationTo(
            "CONFIGURABLE_PRODUCT_BOTTOM_SHEET", bundle
        )
    )
}
