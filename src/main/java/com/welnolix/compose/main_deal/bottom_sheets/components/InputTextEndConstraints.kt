/*
 * Centres an element vertically on dummyRef and aligns its end with dummyRef's end.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** 입력 텍스트 제약 조건 (끝 위치 기준) */
internal class InputTextEndConstraints(
    private val dummyRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Linking both top and bottom to the same reference centres the element vertically on it.
        scope.top.linkTo(dummyRef.top)
        scope.bottom.linkTo(dummyRef.bottom)
        scope.end.linkTo(dummyRef.end)
    }
}
