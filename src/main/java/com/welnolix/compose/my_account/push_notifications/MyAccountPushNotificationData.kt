package com.welnolix.compose.my_account.push_notifications

import com.welnolix.compose.adapter.BaseAdapterItem

/**
 *  * See [BaseAdapterItem] for more details about [key, maxCurrentLineSpan and span]
 *  * @property[key] It refers to the unique key of this current item.
 *  * @property[item] It refers to the item that will be shown.
 *  * @property[span] It refers to the current line span of this item.
 *  * @property[maxCurrentLineSpan] It refers to the maximum span of this item.
 */
data class MyAccountPushNotificationData(
        override val key: String,
        val item: MyAccountPushNotificationItem,
        override val span: Int = 2,
        override val maxCurrentLineSpan: Int = 2
) : BaseAdapterItem(
        key = key,
        span = span,
        maxCurrentLineSpan = maxCurrentLineSpan
)
