/*
 * Forwards each invocation to vm.onCloseClick, letting that handler be passed wherever a () ->
 * Unit callback is expected.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import com.welnolix.feature.common.bottom_sheets.delete_account.DeleteAccountVM

internal class CloseClickAction(
    private val vm: DeleteAccountVM,
) : (() -> Unit) {
    override fun invoke() {
        vm.onCloseClick()
    }
}
