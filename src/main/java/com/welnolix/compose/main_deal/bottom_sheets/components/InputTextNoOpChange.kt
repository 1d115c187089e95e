package com.welnolix.compose.main_deal.bottom_sheets.components

/** 입력 텍스트 변경 무동작 핸들러 */
internal class InputTextNoOpChange : (String) -> Unit {
    /**
     * Discards every value, empty strings included; nothing is forwarded anywhere.
     */
    override fun invoke(value: String) = Unit
}
