/*
 * Holds the logo drawable ID and the fixed, already resolved text labels for the entry screen.
 */
package com.example.authorisation.register_and_login

data class RegisterAndLoginViewState(
    val logoId: Int,
    val motto: String,
    val title: String,
    val subTitle: String,
    val registerTitle: String,
    val separator: String,
    val googleTitle: String,
    val guestTitle: String,
    val footer: String,
    val footerSignIn: String,
)
