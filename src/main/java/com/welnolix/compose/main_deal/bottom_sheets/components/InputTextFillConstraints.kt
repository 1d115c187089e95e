/*
 * Vertically centres an element on dummyRef and stretches it from dummyRef's start to priceRef's
 * start.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/** 입력 텍스트 제약 조건 (채움 확장) */
internal class InputTextFillConstraints(
    private val dummyRef: ConstrainedLayoutReference,
    private val priceRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(dummyRef.top)
        scope.bottom.linkTo(dummyRef.bottom)
        scope.start.linkTo(dummyRef.start)
        scope.end.linkTo(priceRef.start)
        // fillToConstraints makes the width span the start and end links rather than wrap content;
        // without it the element would only sit centred between them.
        scope.width = Dimension.fillToConstraints
    }
}
