/*
 * Turns a thrown exception into a StateOrEffect by running the view model's layout extension on
 * it.
 */
package com.peltatro.single_product.single_product

import com.welnolix.arthas.view_model.StateOrEffect

internal class BindEventsErrorHandler(
    private val vm: SingleProductVM
) {
    suspend operator fun invoke(throwable: Exception): StateOrEffect {
        return with(vm) { throwable.layout() }
    }
}
