/*
 * Semantics block that publishes the given design-info provider under the ConstraintLayout
 * design-info key.
 */
package com.welnolix.feature.common.bottom_sheets.notify_me.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

internal class DesignInfoSemantics(
    private val measurer: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Each application stores the same provider instance held by this object.
        semantics[DesignInfoDataKey] = measurer
    }
}
