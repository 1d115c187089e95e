/*
 * Semantics block that stores the given DesignInfoProvider under DesignInfoDataKey, so
 * ConstraintLayout design information can be read from the node's semantics.
 */
package com.welnolix.feature.common.bottom_sheets.sort.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

class DesignInfoSetter(
    private val measurer: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(reference: SemanticsPropertyReceiver) {
        reference[DesignInfoDataKey] = measurer
    }
}
