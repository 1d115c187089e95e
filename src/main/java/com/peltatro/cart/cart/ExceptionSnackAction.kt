package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.StateOrEffect

/** Maps a cart operation failure to a snack effect. */
internal class ExceptionSnackAction(
    private val vm: CartVM,
) {
    /**
     * Returns the effect without emitting it; the caller must emit it.
     */
    suspend operator fun invoke(e: Exception): StateOrEffect {
        return with(vm) { e.snack() }
    }
}
