/*
 * Holds the guest header's display texts plus register, login and social-auth click callbacks; the
 * social one takes a String argument.
 */
package com.welnolix.compose.my_account.header_guest

data class MyAccountHeaderGuestItem(
    val title: String,
    val subTitle: String,
    val registerTitle: String,
    val separator: String,
    val googleTitle: String,
    val footer: String,
    val footerSignIn: String,
    val onRegisterClick: () -> Unit,
    val onLoginClick: () -> Unit,
    val onSocialAuthClick: (String) -> Unit,
    val requestDestination: String
)
