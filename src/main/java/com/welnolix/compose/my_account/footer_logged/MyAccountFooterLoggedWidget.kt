/*
 * Renders the logged-in account footer by handing the data's item straight to
 * MyAccountHeaderFooterLayout, which draws it.
 */
package com.welnolix.compose.my_account.footer_logged

import androidx.compose.runtime.Composable
import com.welnolix.compose.my_account.footer_logged.layout.MyAccountHeaderFooterLayout

const val MY_ACCOUNT_FOOTER_LOGGED = "MY_ACCOUNT_FOOTER_LOGGED"

@Composable
fun MyAccountFooterLoggedWidget(data: MyAccountFooterLoggedWidgetData) {
    MyAccountHeaderFooterLayout(data.item)
}
