/*
 * Wraps a String callback as a function object and forwards each value unchanged.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

/** 입력 텍스트 변경 리스너 */
internal class InputTextChangeListener(
    private val onTextChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) = onTextChange(value)
}
