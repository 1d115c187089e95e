/*
 * Turns the state's onDeleteClick into a () -> Unit callback, and each invoke makes exactly one
 * forwarded call.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import com.welnolix.feature.common.bottom_sheets.delete_account.DeleteAccountVS

internal class DeleteClickAction(
    private val state: DeleteAccountVS,
) : () -> Unit {
    override fun invoke() {
        state.onDeleteClick()
    }
}
