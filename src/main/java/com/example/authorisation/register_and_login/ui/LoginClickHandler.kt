/*
 * Wraps the view model's login action as a () -> Unit value usable as an onClick callback.
 */
package com.example.authorisation.register_and_login.ui

import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM

class LoginClickHandler(private val viewModel: RegisterAndLoginScreenVM) : () -> Unit {

    override fun invoke() {
        viewModel.onLoginClick()
    }

}
