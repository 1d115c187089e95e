/*
 * Holds the guest checkout screen's fixed content: two drawable ids, display strings and the
 * toolbar item.
 */
package com.example.authorisation.guest_checkout

import com.welnolix.compose.toolbar.BaseToolbarItem

data class GuestCheckoutViewState(
    val logoId: Int,
    val subLogo: Int,
    val motto: String,
    val registerTitle: String,
    val separator: String,
    val googleTitle: String,
    val footer: String,
    val footerSignIn: String,
    val toolbarItem: BaseToolbarItem
)
