/*
 * Finishes a successful add-to-cart in a fixed order. It stores the returned item in the cart
 * manager, logs analytics and bumps the cart count. It then closes a standalone screen and finally
 * runs the caller's success action.
 */
package com.welnolix.feature.common.base.adapter_view_model

import kotlin.reflect.full.callSuspend
import com.welnolix.arthas.view_model.OnBackPress
import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductCallbackData
import com.welnolix.compose.single_product_widget.ConfigurableProduct
import com.welnolix.feature.common.managers.Action
import com.welnolix.feature.common.managers.CartEvent
import com.welnolix.models.cart.CartItemResponse
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun BaseConfigurableProductsViewModel<*>.onCartItemAdded(
    response: CartItemResponse,
    data: ConfigurableProductCallbackData?,
    selectedItem: ConfigurableProduct
) {
    cartManager.updateSingleItem(
        event = CartEvent.Add,
        sku = response.sku,
        itemId = response.itemId,
        item = response
    )
    logAnalytics {
        logAddToCartAnalytics(selectedItem)
    }
    cartManager.updateCartNumber(action = Action.AddToCart)
    // A standalone screen closes itself once the item is in the cart
    if (!isEmbedded) {
        eventChannel.trySendBlocking(OnBackPress)
    }
    // Runs only when the callback data carries an action, which is invoked reflectively through
    // callSuspend with no arguments.
    data?.actionSuccess?.callSuspend()
}
