/*
 * Stores the given DesignInfoProvider under DesignInfoDataKey in the semantics of whichever
 * modifier applies it, so ConstraintLayout design info can be read from the semantics tree.
 */
package com.welnolix.feature.common.bottom_sheets.delete_account.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * Exposes the layout's measurer to tooling as design info.
 */
class DesignInfoSemantics(
    private val measurer: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        receiver: SemanticsPropertyReceiver
    ) {
        receiver[DesignInfoDataKey] = measurer
    }
}
