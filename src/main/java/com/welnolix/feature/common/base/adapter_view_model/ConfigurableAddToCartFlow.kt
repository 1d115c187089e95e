/*
 * Builds a cart request for the chosen simple product of a configurable widget and sends it
 * through the view model's cart interactor. The quantity comes from the view model's current
 * state, each option id's values become one option through getOptions, and these are wrapped into
 * a CartItemPost. The result is a flow that emits the interactor's single reply, either for a new
 * cart line or for an update of an existing one.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.compose.single_product_widget.ConfigurableOptionValue
import com.welnolix.compose.single_product_widget.ConfigurableWidgetItem
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.ExtensionAttributesPost
import com.welnolix.models.cart.ProductOptionPost

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

@ExperimentalCoroutinesApi
internal fun <VS : AdapterViewState> addToCartFlow(
    item: ConfigurableWidgetItem,
    viewModel: BaseProductOptionViewModel<VS>,
    optionIdMap: Map<String, List<ConfigurableOptionValue>>,
    productBundleData: ConfigurableProductBundleData?,
): Flow<Any?> {
    val productSku = item.simpleProductSku

    // Requires the current state to hold a "TYPE_SINGLE_DEAL_QUANTITIES" item, or the cast
    // throws.
    val optionsList = viewModel.viewState.value.state.items
    val quantityItem = optionsList.find { adapterItem ->
        adapterItem.key == "TYPE_SINGLE_DEAL_QUANTITIES"
    } as SingleDealQuantityItem
    // Read once here, so quantity changes after this call do not reach the request.
    val qty = quantityItem.quantity.value

    // One option per key of optionIdMap, in the map's iteration order.
    val options = optionIdMap.keys.map { optionIdMap[it]!!.let { values -> viewModel.getOptions(it, values) } }

    val extensionAttributes = ExtensionAttributesPost(
        null,
        options
    )
    val productOption = ProductOptionPost(extensionAttributes)
    val cartItemBody = CartItemBody(
        sku = productSku,
        qty = qty,
        productOption = productOption
    )

    // State and quantity are read when this function is called, but the cart call itself runs only
    // when the returned flow is collected.
    return flowOf(CartItemPost(cartItemBody))
        .flatMapConcat {
            val cartInteractor = viewModel.cartInteractor
            // Updates only when productBundleData is non-null and isFromCart is true; updateData
            // must then be non-null, or the !! throws.
            flowOf(
                if (productBundleData != null && productBundleData.isFromCart) cartInteractor.updateCartItem(
                    id = productBundleData.updateData!!.id,
                    cartItem = it
                )
                else cartInteractor.addToCart(cartItem = it)
            )
        }

}
