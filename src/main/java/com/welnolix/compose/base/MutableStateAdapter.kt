/*
 * Exposes a read-only State as a MutableState: reads come from the state, and writes are handed to
 * the mutate callback.
 */
package com.welnolix.compose.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class MutableStateAdapter<T>(
    private val state: State<T>,
    private val mutate: (T) -> Unit
) : MutableState<T> {
    override var value: T
        get() = state.value
        set(value) {
            // The value changes only if mutate updates whatever backs the state.
            mutate(value)
        }

    override fun component1(): T = value

    override fun component2(): (T) -> Unit = { value = it }
}
