/*
 * An Event that carries the page number the pager changed to.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.Event

data class OnPageChange(
    val page: Int,
) : Event
