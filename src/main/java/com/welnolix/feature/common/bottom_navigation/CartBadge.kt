package com.welnolix.feature.common.bottom_navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import com.welnolix.arthas.compose.NumberOfCartItems

/**
 * Renders cart badge
 */
@Composable
internal fun CartBadge(
    cartAnimation: NumberOfCartItems,
    isCurrent: Boolean
) {
    // Remembered so the same measurer and scope survive recomposition; content, policy and
    // semantics all share them.
    val measurer: Measurer = remember { Measurer() }
    val scope: ConstraintLayoutScope = remember { ConstraintLayoutScope() }
    // The measure policy flips this state to force a remeasure.
    val remeasureRequester = remember { mutableStateOf(false) }
    val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
        0b100000001,
        scope,
        remeasureRequester,
        measurer,
    )
    // MultiMeasureLayout permits measuring children more than once, which constraint solving may
    // need.
    MultiMeasureLayout(

        // Wrap layout content in ConstraintLayoutScope to enable Compose constraint layout API
        content = {
            scope.BadgeLayoutContent(
                cartAnimation,
                isCurrent,
                onHelpersChanged = onHelpersChanged
            )
        },

        // Add constraint layout design info provider so it is visible in the interactive preview
        modifier = Modifier.semantics(properties = DesignInfoSemantics(measurer)),
        measurePolicy = measurePolicy
    )
}
