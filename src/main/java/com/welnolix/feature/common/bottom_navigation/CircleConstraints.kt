/*
 * Pins the badge circle to the parent's top start. The top margin is 12dp only for an item that is
 * not current with a count of three or more characters; otherwise it is 10dp.
 */
package com.welnolix.feature.common.bottom_navigation

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import com.welnolix.arthas.compose.NumberOfCartItems

/**
 * Computes badge circle constraints to position it at the top start of the parent
 */
internal class CircleConstraints(
    private val isCurrent: Boolean,
    private val cartAnimation: NumberOfCartItems
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor = scope.parent.top,
            margin = if (isCurrent || cartAnimation.count.length < 3) {
                10.dp
            } else {
                // For example, "120" on an item that is not current gets 12dp, and on the current
                // item it gets 10dp.
                12.dp
            },
        )
        scope.start.linkTo(
            anchor = scope.parent.start,
            margin = 0.dp,
        )
    }
}
