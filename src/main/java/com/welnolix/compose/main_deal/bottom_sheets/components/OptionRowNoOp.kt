package com.welnolix.compose.main_deal.bottom_sheets.components

/**
 * A no-argument callback whose invocation does nothing and returns Unit.
 */
internal object OptionRowNoOp : () -> Unit {
    override fun invoke() = Unit
}
