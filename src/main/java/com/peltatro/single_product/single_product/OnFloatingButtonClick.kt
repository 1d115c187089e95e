/*
 * Data-free event; as an object, every dispatch is one shared instance.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.Event

object OnFloatingButtonClick : Event
