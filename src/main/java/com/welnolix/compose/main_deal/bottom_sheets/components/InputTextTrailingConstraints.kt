/*
 * Vertically centres an element on dummyRef and places its end a fixed 16dp inside dummyRef's end.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 입력 텍스트 제약 조건 (dummyRef 기준, 끝 여백 16dp) */
internal class InputTextTrailingConstraints(
    private val dummyRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(dummyRef.top)
        scope.bottom.linkTo(dummyRef.bottom)
        // In left-to-right layout, if dummyRef ends at x=300dp, this element's end lands at
        // x=284dp.
        scope.end.linkTo(dummyRef.end, margin = 16.dp)
    }
}
