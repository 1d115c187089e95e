package com.welnolix.feature.common.bottom_navigation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/*
 * Add constraint layout design info provider so it is visible in the interactive preview
 */
internal class DesignInfoSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // CartBadge passes the Measurer its measure policy uses, so the preview shows the layout
        // actually solved.
        semanticsPropertyReceiver.setDesignInfoProvider(measurer)
    }
}
