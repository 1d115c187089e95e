/*
 * Adds the item to the cart, or updates the existing cart entry when the bundle data came from the
 * cart, and returns that one result as a flow.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.compose.single_product.bottom_sheets.ConfigurableProductBundleData
import com.welnolix.models.cart.CartItemPost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal suspend fun BaseConfigurableProductsViewModel<*>.addOrUpdateCart(
    productBundleData: ConfigurableProductBundleData?,
    cartItemPost: CartItemPost
): Flow<Any?> = flowOf(
    value = when {
        (productBundleData == null || !productBundleData.isFromCart) -> cartInteractor.addToCart(
            cartItem = cartItemPost
        )
        else -> cartInteractor.updateCartItem(
            id = productBundleData.updateData!!.id,
            cartItem = cartItemPost
        )
    }
)
