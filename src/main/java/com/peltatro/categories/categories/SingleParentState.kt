/*
 * Carries the same visibility flag and Bundle as SingleParentScreen, but as a State.
 */
package com.peltatro.categories.categories

import android.os.Bundle

import com.welnolix.arthas.view_model.State

data class SingleParentState(
    val isVisible: Boolean = false,
    val bundle: Bundle,
) : State
