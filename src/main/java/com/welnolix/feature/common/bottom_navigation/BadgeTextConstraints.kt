/*
 * Centres the badge count on the badge circle by linking all four text edges to the matching
 * circle edges. ConstraintLayout calls invoke with the text's scope, and badgeRef must be the
 * circle's reference from the same layout.
 */
package com.welnolix.feature.common.bottom_navigation

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Computes badge text constraints to position it at the center of the badge circle
 */
internal class BadgeTextConstraints(private val badgeRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(
            anchor = badgeRef.start,
            margin = 0.dp,
        )
        scope.end.linkTo(
            anchor = badgeRef.end,
            margin = 0.dp,
        )
        // Top and bottom are both linked, so the 2dp top margin nudges the centred text slightly
        // downward.
        scope.top.linkTo(
            anchor = badgeRef.top,
            margin = 2.dp,
        )
        scope.bottom.linkTo(
            anchor = badgeRef.bottom,
            margin = 0.dp,
        )
    }
}
