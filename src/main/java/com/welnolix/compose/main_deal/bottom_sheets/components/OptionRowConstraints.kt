/*
 * Constraint block that puts an element 16 dp from the parent's end and centers it vertically by
 * linking both its top and bottom to the parent.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object OptionRowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(row: ConstrainScope) {
        row.end.linkTo(row.parent.end, margin = 16.dp)
        row.top.linkTo(row.parent.top)
        row.bottom.linkTo(row.parent.bottom)
    }
}
