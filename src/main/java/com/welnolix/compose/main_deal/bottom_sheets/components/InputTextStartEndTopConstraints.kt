/*
 * Centres the element horizontally in the parent and pins its top to the parent's top, leaving the
 * bottom unconstrained.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope

/** 입력 텍스트 제약 조건 (시작~끝, 상단 기준) */
internal class InputTextStartEndTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
    }
}
