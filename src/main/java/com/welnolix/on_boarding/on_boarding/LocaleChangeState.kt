/*
 * A State that holds whether the first choice is selected.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.State

data class LocaleChangeState(
    val isFirstSelected: Boolean,
) : State
