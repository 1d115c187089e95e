/*
 * Adapts a no-argument save callback to KeyboardActionScope form, so a keyboard action triggers
 * the save; the scope is ignored.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.foundation.text.KeyboardActionScope

/** 입력 텍스트 키보드 액션 핸들러 */
internal class InputTextDoneAction(
    private val onSaveClick: () -> Unit
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onSaveClick()
    }
}
