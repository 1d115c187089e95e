/*
 * Attaches a ConstraintLayout design-info provider to a node's semantics under DesignInfoDataKey,
 * as a block that can be passed wherever a semantics lambda is expected.
 */
package com.example.authorisation.reset_password.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class MeasurerSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantic: SemanticsPropertyReceiver) {
        semantic[DesignInfoDataKey] = measurer
    }
}
