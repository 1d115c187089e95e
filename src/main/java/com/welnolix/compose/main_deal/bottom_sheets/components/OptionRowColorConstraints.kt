/*
 * Constrain block for the row's middle element, which is vertically centered in the parent and
 * stretched between the color element on its start side and the price element on its end side.
 */
package com.welnolix.compose.main_deal.bottom_sheets.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.main_deal.components.OptionValues
import kotlin.jvm.internal.Lambda

/** Vertically centered, filling the space between the color reference and the price. */
private class OptionRowColorConstraints(
    private val colorRef: ConstrainedLayoutReference,
    private val option: OptionValues,
    private val priceRef: ConstrainedLayoutReference,
) : Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // The start gap is 8dp when option.colorHash is non-null and 16dp when it is null.
        constrainScope.start.linkTo(
            colorRef.end,
            margin = if (option.colorHash != null) 8.dp else 16.dp,
        )
        constrainScope.end.linkTo(priceRef.start, margin = 16.dp)
        // The width becomes the space left between the two horizontal links after their margins.
        constrainScope.width = Dimension.fillToConstraints
    }
}
