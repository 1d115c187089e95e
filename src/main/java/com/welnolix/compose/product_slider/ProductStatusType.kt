package com.welnolix.compose.product_slider

/**
 * Sale status of a product. NoOp is a product on sale with nothing to flag; ItemsLeft one whose
 * stock is at or below the low-stock threshold; SoldOut one out of stock; TimedOut one whose deal
 * timer ran out. Objects, so `is` and `==` both match.
 */
sealed class ProductStatusType {
    object NoOp : ProductStatusType()
    object ItemsLeft : ProductStatusType()
    object SoldOut : ProductStatusType()
    object TimedOut : ProductStatusType()
}
