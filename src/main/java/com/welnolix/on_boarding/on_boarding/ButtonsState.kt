/*
 * Groups the skip, next and start button descriptions into one State.
 */
package com.welnolix.on_boarding.on_boarding

import com.welnolix.arthas.view_model.State

data class ButtonsState(
    val skipButton: ButtonData,
    val nextButton: ButtonData,
    val startButton: ButtonData,
) : State
