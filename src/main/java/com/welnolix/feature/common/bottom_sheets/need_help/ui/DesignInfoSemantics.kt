/*
 * Attaches a ConstraintLayout DesignInfoProvider to a semantics node under DesignInfoDataKey, so
 * the measurer's design information can be read from that node.
 */
package com.welnolix.feature.common.bottom_sheets.need_help.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

private class DesignInfoSemantics(private val measurer: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics[DesignInfoDataKey] = measurer
    }
}
