/*
 * Sheet model holding four labels, two click callbacks and a close flag that defaults to true.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account

data class DeleteAccountVS(
    val title: String,
    val subTitle: String,
    val cancel: String,
    val delete: String,
    val onCancelClick: () -> Unit,
    val onDeleteClick: () -> Unit,
    val isCloseVisible: Boolean = true,
)
