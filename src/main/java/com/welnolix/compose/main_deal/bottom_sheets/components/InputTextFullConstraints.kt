/*
 * Links all four edges to the parent, which centres the element in it on both axes at its own
 * measured size.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope

/** 입력 텍스트 제약 조건 (전체 크기) */
internal class InputTextFullConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
