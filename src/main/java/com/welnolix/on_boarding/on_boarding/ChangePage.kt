/*
 * An Effect that carries the page number to move the pager to.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.Effect

data class ChangePage(
    val page: Int,
) : Effect
