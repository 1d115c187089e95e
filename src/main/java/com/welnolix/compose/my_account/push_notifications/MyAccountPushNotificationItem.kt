package com.welnolix.compose.my_account.push_notifications

/**
 * @property[label] It refers to the label of the push notification item.
 * @property[description] It refers to the description of the push notification item.
 * @property[isEnabled] It refers the state if the push notification item is enabled or disabled.
 * @property[onCheckboxClick] It refers to the onClick function when the state of the push notification item changes.
 */
data class MyAccountPushNotificationItem(
        val label: String,
        val description: String,
        val isEnabled: Boolean,
        val onCheckboxClick: () -> Unit
)
