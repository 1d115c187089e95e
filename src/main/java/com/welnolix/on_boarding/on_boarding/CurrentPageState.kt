/*
 * A State that holds the number of the page now shown.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.State

data class CurrentPageState(
    val page: Int,
) : State
