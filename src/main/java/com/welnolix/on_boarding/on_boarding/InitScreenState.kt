/*
 * A State that tells whether the initial screen is visible.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.State

data class InitScreenState(
    val initScreenVisible: Boolean,
) : State
