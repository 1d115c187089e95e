/*
 * Delete event carrying the integer id of the targeted entry.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

data class OnDeleteClick(val id: Int) : Event
