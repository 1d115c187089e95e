/*
 * Constrains a footer child 48 dp below the content reference and 16 dp from the parent's start
 * and bottom; with no end link or width set, it keeps its own measured width.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class FooterConstraints(
    private val contentRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(contentRef.bottom, margin = 48.dp)
            start.linkTo(parent.start, margin = 16.dp)
            bottom.linkTo(parent.bottom, margin = 16.dp)
        }
    }
}
