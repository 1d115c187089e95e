package com.welnolix.compose.my_account.push_notifications

import androidx.compose.runtime.Composable
import com.welnolix.compose.my_account.push_notifications.layouts.MyAccountPushNotificationLayout

internal const val TYPE_MY_ACCOUNT_PUSH_NOTIFICATION_WIDGET = "TYPE_MY_ACCOUNT_PUSH_NOTIFICATION"

/**
 * Shows the push notification item for [TYPE_MY_ACCOUNT_PUSH_NOTIFICATION_WIDGET]
 *
 * @param[data] It refers to the data holding the item that will be shown.
 *
 */
@Composable
fun MyAccountPushNotificationWidget(
        data: MyAccountPushNotificationData
) {
    // Only the item is used here; key, span and maxCurrentLineSpan are only handed to
    // BaseAdapterItem.
    MyAccountPushNotificationLayout(
            data = data.item,
    )
}
