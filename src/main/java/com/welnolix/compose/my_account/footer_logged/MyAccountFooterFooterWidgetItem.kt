/*
 * Holds the footer's title, subtitle, and its logout and account-deletion click callbacks.
 */
package com.welnolix.compose.my_account.footer_logged

data class MyAccountFooterFooterWidgetItem(
    val title: String,
    val subtitle: String,
    val onLogoutClick: () -> Unit,
    val onDeleteAccountClick: () -> Unit
)
