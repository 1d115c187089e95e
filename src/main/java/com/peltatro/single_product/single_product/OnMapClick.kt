/*
 * Event holding map coordinates as one unparsed string, compared by value.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.Event

data class OnMapClick(
    val coordinates: String
) : Event
