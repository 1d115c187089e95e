/*
 * Singleton event with no payload, sent when checkout is clicked.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

object OnCheckoutClick : Event
