/*
 * Adapts the state's cancel handler into a plain () -> Unit, so it can serve as a click callback.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import com.welnolix.feature.common.bottom_sheets.delete_account.DeleteAccountVS

internal class CancelClickAction(
    private val state: DeleteAccountVS,
) : () -> Unit {
    override fun invoke() {
        state.onCancelClick()
    }
}
