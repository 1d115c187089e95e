/*
 * Renders the account header by handing the data's item straight to MyAccountHeaderLoggedLayout,
 * keeping no state or logic of its own.
 */
package com.welnolix.compose.my_account.header_logged

import androidx.compose.runtime.Composable
import com.welnolix.compose.my_account.header_logged.layout.MyAccountHeaderLoggedLayout

const val MY_ACCOUNT_HEADER_LOGGED = "MY_ACCOUNT_HEADER_LOGGED"

@Composable
fun MyAccountHeaderLoggedWidget(
    data : MyAccountHeaderLoggedWidgetData
) {
    MyAccountHeaderLoggedLayout(
      item = data.item
    )
}
