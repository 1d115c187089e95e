/*
 * Share event with no data; every dispatch is one shared object.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.Event

object OnShareClick : Event
