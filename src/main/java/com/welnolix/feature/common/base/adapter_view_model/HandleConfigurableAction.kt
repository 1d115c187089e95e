/*
 * Adds the configured product from the screen's configurable widget to the cart. Products with any
 * Option-type entry go to the custom-option path. Otherwise the selected attribute values are
 * counted: a complete selection is resolved to a product and posted with the deal quantity through
 * handleRequest, whose success and error callbacks update state. An incomplete selection marks
 * error states on the widget instead.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.compose.single_product_widget.Type
import com.welnolix.feature.common.base.adapter_view_model.helpers.getSelectedProduct
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.ExtensionAttributesPost
import com.welnolix.models.cart.OptionPost
import com.welnolix.models.cart.ProductOptionPost

import kotlinx.coroutines.flow.FlowCollector

suspend fun BaseConfigurableProductsViewModel<*>.handleConfigurableAction(collector: FlowCollector<StateOrEffect>) {
    val extraData: ConfigurableProductCallbackData? = screenBundle.getParcelable("EXTRA_DATA")
    val item = extraData?.item
    val items = viewState.value.state.items
    // The state must hold a ConfigurableWidgetItem, because a missing one gives -1 here and the
    // next indexing throws.
    val itemPosition = items.indexOfFirst { it is ConfigurableWidgetItem }
    val configurableItem = items[itemPosition] as ConfigurableWidgetItem
    val isList = configurableItem.list.any { it.type is Type.Option }
    if (isList) {
        addToCartCustomOption(collector, configurableItem, itemPosition, item, extraData)
    } else {
        val conditions = configurableItem.list.map {
            it.displayOptions.filter {
                it.isSelected
            }
        }.flatten()

        // This passes when the total number of selected values equals the number of attributes.
        // For example, two attributes with one selection each give 2 == 2.
        val canProceed = conditions.size == configurableItem.list.size
        if (canProceed) {
            // If no matching variant is found, the function returns without emitting anything.
            val response = getSelectedProduct(configurableItem, configurableItem.list) ?: return
            val sku = response.parentSku
            val data = items.find {
                it.key == "TYPE_SINGLE_DEAL_QUANTITIES"
            } as SingleDealQuantityItem
            val quantity = data.quantity.value
            // Each chosen option becomes an OptionPost of option and attribute IDs, posted under
            // the parent SKU.
            val options = response.options.map { OptionPost(it.optionId, it.attributeId, null) }
            val extensionAttrs = ExtensionAttributesPost(options, null)
            val post = ProductOptionPost(extensionAttrs)
            val body = CartItemBody(sku, quantity, post)
            val cartPost = CartItemPost(body)

            // The cart request reuses the callback item, so addOrUpdateCart can decide between
            // adding and updating.
            collector.handleRequest(
                    { addOrUpdateCart(item, cartPost) },
                    { onCartItemAdded(it as CartItemResponse, extraData, response) }, { handleCartError(it) },
            )
        } else {
            createErrorStates(itemPosition, configurableItem, collector)
        }
    }
}
