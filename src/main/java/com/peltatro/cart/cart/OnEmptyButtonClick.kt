/*
 * Event with no data: one singleton object, so every reference is the same instance.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

object OnEmptyButtonClick : Event
