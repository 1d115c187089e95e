/*
 * Hands an exception to the view model's snack extension, run with the view model as receiver.
 */
package com.example.authorisation.register

class SnackOnError(private val vm: RegisterVM) {
    suspend operator fun invoke(e: Exception) = with(vm) { e.snack() }
}
