/*
 * Wraps viewModel.onLoginClick as a no-argument function value that can be passed directly as a
 * click handler.
 */
package com.example.authorisation.guest_checkout.ui

import com.example.authorisation.guest_checkout.GuestCheckoutVM

internal class LoginClick(private val viewModel: GuestCheckoutVM) : () -> Unit {
    override fun invoke() {
        viewModel.onLoginClick()
    }
}
