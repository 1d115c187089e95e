/*
 * Refreshes the badge row after an option change. It hides the keyboard, finds the first
 * configurable widget among the adapter's current items and works out which products match its
 * selected options. It then emits the updated badge row, followed by the result of removeItemLeft.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.compose.HideKeyboard
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProducts
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StateOrEffect>.emitBadgeState(model: BaseConfigurableProductsViewModel<*>) {
    emit(HideKeyboard)
    val items: List<BaseAdapterItem> =
        (model.viewState.value.state as AdapterViewState).items

    val item = items.firstOrNull { it is ConfigurableWidgetItem } as? ConfigurableWidgetItem
    // With no configurable widget, products stays null and the badge gets no product.
    val products = item?.run {
        // Selected options are pooled across every entry of the widget's list, not checked per
        // entry.
        val combinedOptions = list.flatMap { it.displayOptions }
        val selectedOptions = combinedOptions.filter { it.isSelected }
        getSelectedProducts(item, selectedOptions)
    }
    // The badge only shows a product when exactly one matches the selected options
    val singleProduct =
        if (products.isNullOrEmpty() || products.size > 1) null
        else products.firstOrNull()
    emit(
        model.updateBadgeRow(
            selectedProduct = singleProduct,
            statusType = model.statusType.value
        )
    )
    emit(model.removeItemLeft())
}
