/*
 * Turns the view model's guest action into a plain () -> Unit click callback.
 */
package com.example.authorisation.register_and_login.ui

import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM

class GuestClickHandler(
    private val viewModel: RegisterAndLoginScreenVM
) : () -> Unit {
    override fun invoke() {
        viewModel.onContinueAsGuestClick()
    }

}
