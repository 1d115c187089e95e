/*
 * Event pairing a position with a quantity, both plain integers with no range check.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

data class OnItemQuantityChange(val position: Int, val quantity: Int) : Event
