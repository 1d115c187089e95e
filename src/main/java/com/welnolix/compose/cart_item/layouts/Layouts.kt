/*
 * Holds default composable slot renderers for a cart item, each stored as a function-typed value
 * that passes its arguments straight to one component from the cart item or product slider
 * packages. Because they are values rather than functions, they can be handed to any parameter
 * expecting the same composable signature.
 */
package com.welnolix.compose.cart_item.layouts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.welnolix.compose.cart_item.components.BaseCartDisabled
import com.welnolix.compose.cart_item.components.BaseCartItemsLeft
import com.welnolix.compose.cart_item.components.CartItemImage
import com.welnolix.compose.cart_item.components.CartItemOldPrices
import com.welnolix.compose.cart_item.components.CartItemOptions
import com.welnolix.compose.cart_item.components.CartItemPrices
import com.welnolix.compose.cart_item.components.CartItemTimer
import com.welnolix.compose.cart_item.components.CartItemTitle
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductItemQuantity

/**
 * Arguments are forwarded by position, so the order in this type must match the order
 * CartItemTimer expects.
 */
val timerLayout: @Composable
    (
    discount: String,
    time: String,
    isActive: Boolean,
    productStatusType: ProductStatusType
) -> Unit = { _discount, _time, isActive, _statusType ->
    CartItemTimer(_discount, _time, isActive, _statusType)
}

/**
 * This image slot and the text and price slots below share the same (String, ProductStatusType)
 * shape.
 */
val cartItemImage: @Composable (String, ProductStatusType) -> Unit = { imageUrl, statusType ->
    CartItemImage(imageUrl, statusType)
}

val cartItemTitle: @Composable (String, ProductStatusType) -> Unit = { title, statusType ->
    CartItemTitle(title, statusType)
}

val cartItemOptions: @Composable (String, ProductStatusType) -> Unit = { _text, statusType ->
    CartItemOptions(_text, statusType)
}

val cartItemOldPrice: @Composable (String, ProductStatusType) -> Unit = { oldPrice, statusType ->
    CartItemOldPrices(oldPrice, statusType)
}

val cartItemPrice: @Composable (String, ProductStatusType) -> Unit = { price, statusType ->
    CartItemPrices(price, statusType)
}

/**
 * Takes an AnnotatedString rather than a String, so styled spans reach BaseCartItemsLeft intact.
 */
val defaultCartItemTopTextLayout: @Composable (text: AnnotatedString) -> Unit = { label ->
    BaseCartItemsLeft(label)
}

val defaultCartItemBodyTextLayout: @Composable (text: String) -> Unit = {
    BaseCartDisabled(it)
}

/**
 * The change callback is passed down unwrapped, so quantity changes from ProductItemQuantity reach
 * the caller directly.
 */
val cartItemQuantity: @Composable
    (
    quantity: Int,
    stock: Int,
    isActive: Boolean,
    productStatusType: ProductStatusType,
    onQuantityChanged: (Int) -> Unit
) -> Unit = { quantity, stock, isActive, statusType, onQuantityChange ->
    ProductItemQuantity(quantity, stock, isActive, statusType, onQuantityChange)
}
