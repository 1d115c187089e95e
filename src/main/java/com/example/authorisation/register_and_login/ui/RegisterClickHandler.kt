/*
 * Zero-argument callback that forwards a register click to the screen's view model.
 */
package com.example.authorisation.register_and_login.ui

import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM

internal class RegisterClickHandler(private val viewModel: RegisterAndLoginScreenVM) : () -> Unit {
    override fun invoke() = viewModel.onRegisterClick()
}
