/*
 * Adds a list extension that counts units across all cart groups.
 */
@file:JvmName("CartItemKt")

package com.welnolix.models.cart

/**
 * Sums qty over every group item in every group, so groups holding quantities 2 and 3 give 5; an
 * empty list gives 0.
 */
fun List<CartItem>.getTotalItemCount(): Int {
    var itemCount = 0

    forEach { item ->
        item.groupItems.forEach { groupItem ->
            itemCount += groupItem.qty
        }
    }

    return itemCount
}
