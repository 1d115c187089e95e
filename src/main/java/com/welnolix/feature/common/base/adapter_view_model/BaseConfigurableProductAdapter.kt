/*
 * Draws one adapter item in Compose. A ConfigurableWidgetItem gets a ConfigurableItemWidget, with
 * its list position passed as parentPosition and option clicks sent to the view model's
 * onConfigurableOptionClick. Every other item falls back to BaseComposeAdapter with the same
 * position and view model.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.compose.runtime.Composable
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.single_product_widget.ConfigurableItemWidget
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem

@Composable
fun <VS : AdapterViewState> BaseConfigurableProductAdapter(
    position: Int,
    item: BaseAdapterItem,
    viewModel: BaseConfigurableProductsViewModel<VS>
) {
    when (item) {
        is ConfigurableWidgetItem -> ConfigurableItemWidget(
            parentPosition = position,
            item = item,
            onOptionClick = viewModel::onConfigurableOptionClick
        )
        else -> BaseComposeAdapter(
            position = position,
            item = item,
            viewModel = viewModel
        )
    }
}
