/*
 * Click callback that passes the route of the target controller's current destination to the view
 * model's social login handler, or null when there is no destination.
 */
package com.example.authorisation.guest_checkout.ui

import com.example.authorisation.guest_checkout.GuestCheckoutVM
import com.welnolix.arthas.compose.NavHostControllers

internal class SocialLoginClick(private val viewModel: GuestCheckoutVM,
                                private val navController: NavHostControllers) : Function0<Unit> {
    override fun invoke() {
        viewModel.onSocialLoginClick(navController.target.currentDestination?.route)
    }
}
