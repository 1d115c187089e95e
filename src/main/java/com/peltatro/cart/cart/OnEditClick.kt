/*
 * Event holding a single position; events with equal positions compare as equal.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

data class OnEditClick(val position: Int) : Event
