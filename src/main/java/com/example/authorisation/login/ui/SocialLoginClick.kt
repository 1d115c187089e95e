/*
 * A click callback that passes the navigation controller's current route to onSocialLoginClick
 * when tapped.
 */
package com.example.authorisation.login.ui

import com.example.authorisation.login.LoginVM
import com.welnolix.arthas.compose.NavHostControllers

internal class SocialLoginClick(
    private val viewModel: LoginVM,
    private val navController: NavHostControllers
) : Function0<Unit> {

    override fun invoke() {
        // The route passed on is null when there is no current destination.
        viewModel.onSocialLoginClick(navController.target.currentDestination?.route)
    }
}
