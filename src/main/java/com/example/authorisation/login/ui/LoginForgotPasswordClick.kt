/*
 * Adapts the login view model's forgot-password handler into a plain no-argument click callback.
 */
package com.example.authorisation.login.ui

import com.example.authorisation.login.LoginVM

class LoginForgotPasswordClick(private val viewModel: LoginVM) : () -> Unit {
    override fun invoke() = viewModel.onForgotPasswordClick()
}
