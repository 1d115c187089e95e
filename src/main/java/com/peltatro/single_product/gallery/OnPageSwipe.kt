/*
 * Event that carries the zero-based page index the user swiped to.
 */
package com.peltatro.single_product.gallery

import com.welnolix.arthas.view_model.Event

data class OnPageSwipe(val page:Int):Event
