/*
 * Adapts the view model's register action into a callback usable wherever a () -> Unit is
 * expected.
 */
package com.example.authorisation.guest_checkout.ui

import com.example.authorisation.guest_checkout.GuestCheckoutVM

internal class OnRegisterClick(private val viewModel: GuestCheckoutVM) : Function0<Unit> {
    override fun invoke() {
        viewModel.onRegisterClick()
    }
}
