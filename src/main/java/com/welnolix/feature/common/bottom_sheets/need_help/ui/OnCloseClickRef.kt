/*
 * A no-argument function object that forwards each invocation to the view model's onCloseClick.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import com.welnolix.feature.common.bottom_sheets.need_help.NeedHelpVM

internal class OnCloseClickRef(private val receiver: NeedHelpVM) : () -> Unit {
    override fun invoke() {
        receiver.onCloseClick()
    }
}
