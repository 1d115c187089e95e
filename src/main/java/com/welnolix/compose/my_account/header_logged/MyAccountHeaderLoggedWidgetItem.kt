/*
 * Holds the header's title, subtitle and the click callback that reach the layout.
 */
package com.welnolix.compose.my_account.header_logged

data class MyAccountHeaderLoggedWidgetItem(
    val title: String,
    val subtitle: String,
    val onMyAccountClick : () -> Unit
)
