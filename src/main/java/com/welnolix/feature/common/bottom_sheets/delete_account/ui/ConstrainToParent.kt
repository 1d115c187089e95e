/*
 * Stateless constraint block that stretches an element across its parent's full width and pins it
 * to the parent's top; its bottom stays unlinked and its height is left unchanged.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ConstrainToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.width = Dimension.fillToConstraints
    }
}
