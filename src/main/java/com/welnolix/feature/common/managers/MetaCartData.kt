/*
 * Holds a cart item's id and quantity, as returned by findCartItem.
 */
package com.welnolix.feature.common.managers

data class MetaCartData(val id: Int, val qty: Int)
