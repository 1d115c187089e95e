/*
 * Renders one information row by passing the data's item and onItemClick to
 * MyAccountInformationItemLayout.
 */
package com.welnolix.compose.my_account.informations

import androidx.compose.runtime.Composable
import com.welnolix.compose.my_account.informations.layouts.MyAccountInformationItemLayout

const val TYPE_MY_ACCOUNT_INFORMATION_ITEM_WIDGET = "TYPE_MY_ACCOUNT_INFORMATION_ITEM"

@Composable
fun MyAccountInformationItemWidget(
  data : MyAccountInformationData,
  position: Int
) {
    // The position comes from the caller, not from the data, and is handed to the layout alongside
    // the callback.
    MyAccountInformationItemLayout(
       data = data.item,
       position = position,
       onItemClick = data.onItemClick
    )
}
