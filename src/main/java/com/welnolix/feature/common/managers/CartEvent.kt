/*
 * Declares a closed set of two singleton cart events, Add and Delete, so a when over CartEvent can
 * be exhaustive.
 */
package com.welnolix.feature.common.managers

sealed class CartEvent {
    object Add: CartEvent()
    object Delete: CartEvent()
}
