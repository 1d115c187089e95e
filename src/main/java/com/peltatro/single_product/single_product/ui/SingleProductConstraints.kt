/*
 * Pins a ConstraintLayout child to its parent's bottom-end corner with a 16 dp margin on each
 * edge; as a stateless object it can be reused across calls.
 */
package com.peltatro.single_product.single_product.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object SingleProductConstraints: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            anchor = scope.parent.bottom,
            margin = 16.dp
        )
        scope.end.linkTo(
            anchor = scope.parent.end,
            margin = 16.dp
        )
    }
}
