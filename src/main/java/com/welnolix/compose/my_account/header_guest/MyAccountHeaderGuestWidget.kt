/*
 * Renders a guest header entry by handing only its item to MyAccountHeaderGuestLayout, ignoring
 * key and span values.
 */
package com.welnolix.compose.my_account.header_guest

import androidx.compose.runtime.Composable
import com.welnolix.compose.my_account.header_guest.layouts.MyAccountHeaderGuestLayout

const val TYPE_MY_ACCOUNT_HEADER_WIDGET = "TYPE_MY_ACCOUNT_HEADER"

@Composable
fun MyAccountHeaderGuestWidget(data: MyAccountHeaderGuestData) {
    MyAccountHeaderGuestLayout(data.item)
}
