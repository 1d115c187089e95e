/*
 * A click callback that forwards each tap to the view model's onLogin.
 */
package com.example.authorisation.login.ui

import com.example.authorisation.login.LoginVM

internal class LoginClick(private val viewModel: LoginVM) : Function0<Unit> {

    override fun invoke() {
        viewModel.onLogin()
    }
}
