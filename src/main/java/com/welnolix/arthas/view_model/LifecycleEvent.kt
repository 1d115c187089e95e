/*
 * Event wrapping one AndroidX Lifecycle.Event value, compared by value as a data class.
 */
package com.welnolix.arthas.view_model

import androidx.lifecycle.Lifecycle

data class LifecycleEvent(
    val lifecycle: Lifecycle.Event
) : Event
