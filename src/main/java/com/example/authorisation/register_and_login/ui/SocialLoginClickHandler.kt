/*
 * Zero-argument callback that reports a social login click to the view model with the target
 * controller's current route, or null when there is no current destination.
 */
package com.example.authorisation.register_and_login.ui

import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM
import com.welnolix.arthas.compose.NavHostControllers

internal class SocialLoginClickHandler(
    private val viewModel: RegisterAndLoginScreenVM,
    private val navController: NavHostControllers
) : () -> Unit {
    override fun invoke() =
        viewModel.onSocialLoginClick(navController.target.currentDestination?.route)
}
