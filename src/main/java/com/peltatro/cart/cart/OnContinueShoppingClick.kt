/*
 * Singleton event with no payload, sent to continue shopping.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

object OnContinueShoppingClick : Event
