package com.welnolix.feature.common.bottom_navigation

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.arthas.compose.NumberOfCartItems

/**
 * Renders cart badge
 */
@Composable
internal fun CartBadge(
    cartAnimation: NumberOfCartItems,
    isCurrent: Boolean
) {
    // ConstraintLayout remembers the measurer, the scope and the measure policy, sets the design
    // info provider and requests the remeasure when the helpers change.
    ConstraintLayout {
        BadgeLayoutContent(
            cartAnimation,
            isCurrent,
            // The badge creates no helpers, and ConstraintLayout compares them itself.
            onHelpersChanged = {}
        )
    }
}
