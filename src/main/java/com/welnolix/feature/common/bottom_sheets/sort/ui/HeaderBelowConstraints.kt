/*
 * Places a composable in the gap between the header and the save button references, spanning the
 * parent's width with 8 dp of space on each side vertically.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class HeaderBelowConstraints(
    private val headerRef: ConstrainedLayoutReference,
    private val saveRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(container: ConstrainScope) {
        with(container) {
            top.linkTo(anchor = headerRef.bottom, margin = 8.dp)
            start.linkTo(anchor = parent.start)
            end.linkTo(anchor = parent.end)
            // Height is not set here, so the content keeps its own height and is centred between
            // the header and the save button.
            bottom.linkTo(anchor = saveRef.top, margin = 8.dp)
        }
    }
}
